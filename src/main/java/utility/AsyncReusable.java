/*
 * Callback contract pairing startBackgroundWork, which returns an Object array, with
 * onResultsSucceeded, which accepts one.
 */
package utility;

public interface AsyncReusable {

    Object[] startBackgroundWork(Object... params);

    void  onResultsSucceeded(Object[] result);
}
