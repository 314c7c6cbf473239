/*
 * Accumulates each message in a buffer, ignoring the error category, and echoes it to standard
 * output with the calling thread's id.
 */
package com.sysazo.config.api;

public class BufferedMessageHandler implements MessageHandler {

    private StringBuffer stringBuffer = new StringBuffer();

    @Override
    public void message(final String message, final String errorCategory) {
        stringBuffer.append(message);
        System.out.println(message + " in Thread " + Thread.currentThread().getId());
    }

    public String getOutput() {
        return stringBuffer.toString();
    }
}
