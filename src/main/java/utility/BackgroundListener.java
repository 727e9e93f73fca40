/*
 * Three hooks named for before, during and end of background work, passing Object arrays.
 */
package utility;

public interface BackgroundListener {

    void beforeBackgroundWork();

    Object[] startBackgroundWork(Object... params);

    void endBackgroundWork(Object... result);

}
