package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.Flavour;
import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.OperationWorkerHandler;

import java.io.InputStream;
import java.io.OutputStream;

public class ActionUtils {

	/**
	 * Selects the first flavour whose type equals mainFlavourType exactly. Returns false, leaving
	 * the selection unchanged, when no flavour matches or the item has none.
	 */
	public static boolean checkAndSetSpecificFlavourType(FlavouredItem item, String mainFlavourType) throws Exception{
		boolean selected = false;
	    
		for (int j = 0; j < item.getNumberOfFlavours(); j++) {
			Flavour flavour = item.getFlavour(j);
			String flavourType = flavour.getType();
		
			if(flavourType.equals(mainFlavourType)){
				item.setSelectedFlavour(j);			
				selected = true;
				break;
			}
		}
		return selected;		
	}
	
	/**
	 * Copies in 20000-byte chunks. The output is flushed when the loop ends, whether input ran out
	 * or the handler asked to stop, and both streams are closed even when the copy fails. Progress
	 * is reported only when totalSize is positive.
	 */
	public static void inputStreamToOutputStreamWithHandler(InputStream inputStream, OutputStream outputStream,
			OperationWorkerHandler handler, long totalSize) throws Exception{
		byte buffer[] = new byte[20000];
        int nRead = 0;
        long suma = 0;

        try (inputStream; outputStream) {
            while( (nRead = inputStream.read(buffer)) != -1 ) {
            	outputStream.write(buffer, 0, nRead);
        	
            	suma += nRead;
        	
            	if(totalSize > 0){
            		// Rounded up, so 1 byte of 20000 reports 1 and the final chunk reports 100.
            		int percent = (int)Math.ceil(((double)suma / totalSize) * 100);
            	
                    // A false return stops the copy, and the remaining input is not written.
                    if(!handler.operationElementRunning(
        					percent
        			))
        				break;
            	}
        	
            }

            outputStream.flush();
        }
	}
	
	public static boolean isValidActionDialogInput(String input){
		if(input != null)
			return input.matches("[@\\w+][\\-.@()\\*/ \\w]*");
		return false;
	}
}
