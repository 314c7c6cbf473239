/*
 * Stream and serialization helpers: Java serialization to bytes and on to Base64 text, gzip in
 * memory, copying streams, and exception stacks as text or HTML. serializeObject and
 * deserializeObject undo each other, as do zip and unzip; the class-loader overload reads objects
 * whose classes only that loader can find.
 */
package com.sysazo.commander.utils;

import com.sysazo.commander.utils.prefs.ObjectInputStreamWithClassLoader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StreamUtils {
	/* Serialize object to a Base64 string */
	public static String serializeObject(Object object) throws Exception {
		// Object to serialized bytes, then to Base64 characters, then a String; deserializeObject
		// runs the steps backwards.
		return new String(Base64Coder.encode(serializeObjectToByteArray(object)));
	}

	/* Decode Base64 string and deserialize it to an object */
	public static Object deserializeObject(String object) throws Exception {		
		return deserializeByteArrayToObject(Base64Coder.decode(object));
	}


	/* Convert object to Byte Array */
	public static byte[] serializeObjectToByteArray(Object object) throws IOException {
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		final ObjectOutputStream objStream = new ObjectOutputStream(byteArrayOutputStream);
		objStream.writeObject(object);
		// Closing flushes the object stream's buffer into the byte array; reading the array before
		// this could miss the tail.
		objStream.close();
		return byteArrayOutputStream.toByteArray(); 
	}

	/* Convert Byte Array to Object */
	public static Object deserializeByteArrayToObject(byte[] bytes) throws IOException, ClassNotFoundException {
		final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes); 
		final ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
		// Classes resolve through ObjectInputStream's default lookup; the overload taking a class
		// loader covers classes it cannot see.
		return objectInputStream.readObject();
	}
	
	public static byte[] unzip(InputStream in) throws Exception {
		final GZIPInputStream zipInputStream = new GZIPInputStream(in);
		int c;
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Reads one byte per call until end of stream; the whole decompressed content ends up in
		// memory.
		while ((c = zipInputStream.read()) != -1) {
			byteArrayOutputStream.write(c);
		}
		return byteArrayOutputStream.toByteArray();
	}

	public static InputStream zip(byte[] bytes) throws IOException {
		final ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final GZIPOutputStream out = new GZIPOutputStream(byteArrayOutputStream);
        int c;
        while ((c = in.read()) != -1) {
            out.write(c);
        }
        // Closing writes the gzip trailer, so the bytes are complete only after this call.
        out.close();
        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
	}

	public static byte[] loadInputStreamToBytes(InputStream in) throws IOException {
		int c;
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		while ((c = in.read()) != -1) {
			byteArrayOutputStream.write(c);
		}
		return byteArrayOutputStream.toByteArray();
	}

	public static String getExceptionStackAsHTML(Exception ex){
		String retval=getExceptionStack(ex);
		// Each line break becomes "<br>" plus a newline and each tab gets a leading &nbsp;, so the
		// trace keeps its layout in HTML.
		retval=retval.replaceAll("(\r\n|\r|\n|\n\r)","<br>\n");
		retval=retval.replaceAll("(\t)", "&nbsp;\t");
		
		return retval;
	}
	
	public static String getExceptionStack(Exception ex){
		try {
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// UTF-8 is used both to print and to decode, so the text round-trips; if that fails,
			// both stacks go to the console and a one-line message is returned.
			final PrintStream ps = new PrintStream(bos, false, "UTF-8");
			ex.printStackTrace(ps);
			final byte[] data = bos.toByteArray();
			return new String(data,"UTF-8");
		} catch (Exception ex2) {
			ex.printStackTrace();
			ex2.printStackTrace();
			return "Exception occured: "+ex.getLocalizedMessage();
		}
	}
	
	private static int callCount=0;
	public static void tmp_exceptionThrower(){
		callCount++;
		if(callCount%3==0){
			throw new RuntimeException("test exception");
		}
	}

	/**
	 * Copies in 2 KB blocks until end of input; neither stream is flushed or closed here.
	 */
	public static void inputStreamToOutputStream(InputStream inputStream, OutputStream outputStream) throws Exception {
		byte[] buffer=new byte[2048];
		int length=0;
		while((length=inputStream.read(buffer))!= -1){
			outputStream.write(buffer,0,length);
		}
	}
	/**
	 * Lines are rejoined with '\n' in the given charset, so the result ends in a newline unless
	 * the input is empty.
	 */
	public static String loadInputStreamToString(InputStream in, String charset) throws Exception{
		InputStreamReader isReader = new InputStreamReader(in, charset); 
		BufferedReader bReader = new BufferedReader(isReader);
		 
		String thisLine;
		StringBuffer result=new StringBuffer();
		while ((thisLine = bReader.readLine()) != null) {
			result.append(thisLine+"\n"); 
		}
		return result.toString();
	}
	public static Object deserializeByteArrayToObject(byte[] bytes, ClassLoader classLoader) throws IOException, ClassNotFoundException {
		final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes); 
		// Looks each class up in classLoader first and falls back to the default lookup.
		final ObjectInputStream objectInputStream = new ObjectInputStreamWithClassLoader(byteArrayInputStream,classLoader);
		return objectInputStream.readObject();
	}
}
