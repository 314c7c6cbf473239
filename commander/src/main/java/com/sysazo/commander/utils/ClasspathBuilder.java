/*
 * Command-line tool that writes one line to the file named by args[1], encoded as UTF-8. The line
 * is args[4], a space, each .jar in directory args[0] written as webstart/libs/<name>, a space,
 * then args[2]. Jars are joined with ':' when args[3] is "linux" and with ';' for any other value.
 */
package com.sysazo.commander.utils;

import java.io.File;

public class ClasspathBuilder {

	public static void main(String[] args) throws Exception {
		StringBuffer buffer= new StringBuffer();
		System.out.println(args[0]);
		File dir=new File(args[0]);
		buffer.append(args[4]).append(" ");
		boolean first=true;
		if(args[3].equals("linux")){
			for(final File file: dir.listFiles()){
				if(FileUtils.getExtension(file.getName()).equals("jar")){
					if(!first)buffer.append(":");
					first=false;
					buffer.append("webstart/libs/").append(file.getName());
				}
			}
		}else{
			for(final File file: dir.listFiles()){
				if(FileUtils.getExtension(file.getName()).equals("jar")){
					if(!first)buffer.append(";");
					first=false;
					buffer.append("webstart/libs/").append(file.getName());
				}
			}
		}
		buffer.append(" ").append(args[2]);
		FileUtils.saveStringToFileWithEncoding(new File(args[1]), buffer.toString(), "UTF-8");
	}
}
