/*
 * Stores and loads app-private files by name, each resolved with ctx.getFileStreamPath or opened
 * with openFileOutput in MODE_PRIVATE. ReadSharedDataInternalStorage reads a file as one string
 * through convertStreamToString and parses it with Server.XMLfromString,
 * SalvaDocumentInternalStorage writes a DOM Document back through a default Transformer, and the
 * two Serializza/Deserializza methods read and write Simple XML objects with a Persister. Failures
 * are caught: the readers then return null and the Document writer returns false.
 */
package utility;

import android.content.Context;

import com.fenvivex.tile.livescore.model.MenuPrincipaleMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Document;

public class MyStorageManager {

	public static Document ReadSharedDataInternalStorage(String fname, Context ctx){
		Document doc = null;
	    try {
	    	 
	        File file = ctx.getFileStreamPath(fname);
	        FileInputStream fin = new FileInputStream(file);
	        // A missing file makes FileInputStream throw, so doc stays null; convertStreamToString
	        // also closes fin.
	        doc = Server.XMLfromString(convertStreamToString(fin)); 

	    } catch (Exception e) {
	    	
	    }          
	    return doc;
	}
	
	
	public static Boolean FileExistInternalStorage(String fname, Context ctx){
		Boolean exist = false;
	    try {	 
	        File file = ctx.getFileStreamPath(fname);	     
	        exist = file.exists();

	    } catch (Exception e) {
	    }          
	    return exist;
	}
	
	
	
	public static Boolean SalvaDocumentInternalStorage(String fname, Document doc, Context ctx) {	 
	    try {	 
	        TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer;

				transformer = tFactory.newTransformer();
			 
			 
			    DOMSource source = new DOMSource(doc);
			    // MODE_PRIVATE replaces any existing file of this name rather than appending to
			    // it.
			    FileOutputStream fos = ctx.openFileOutput(fname, Context.MODE_PRIVATE);
			    StreamResult result = new StreamResult(fos);
			    try {
			    	transformer.transform(source, result);
			    } finally {
			    	// Closing in finally releases the file even when transform throws.
			    	fos.close();
			    }
		} catch (Exception  ex) {
			ex.getStackTrace();
			return false;
		} 
		return true;
	}
	
	
	public static <T> T DeserializzaInternalStorage(Class<? extends T> tipo, String fname, Context ctx)  {
		T value = null;
	    try {	 
	    	
	    	 
	        Serializer serializer = new Persister();
	        value = serializer.read(tipo, ctx.getFileStreamPath(fname));
	        
	    } catch (Exception e) {
	          e.printStackTrace();
	    }          
	    return value;
	}
	
	
	public static <T> T SerializzaInternalStorage(MenuPrincipaleMain menu, String fname, Context ctx)  {	 
	    try {
	    	 
	        Serializer serializer = new Persister();
	        // The result is null on success and on failure alike; an error is only printed.
	        serializer.write(menu, ctx.getFileStreamPath(fname));
	        
	    } catch (Exception e) {
	          e.printStackTrace();
	    }          
	    return null;
	}
	
	
	public static String convertStreamToString(InputStream is)
    throws IOException
	{
	
	if(is!=null)
	{
		StringBuilder sb = new StringBuilder();
	    try {
	        BufferedReader reader = new BufferedReader(new InputStreamReader(
	        		is, "UTF-8"));
	        String line = null;
	        // readLine drops line terminators and nothing is appended between lines, so "a\nb"
	        // comes back as "ab".
	        while ((line = reader.readLine()) != null) {
	            sb.append(line);
	        }
	    } finally {
	    	is.close();      
	    }
	    return sb.toString();
	    
	}
	else
	{
	    return "";
	}
	
	}

}
