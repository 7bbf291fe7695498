/*
 * Reports an exception by mail. reportError joins the exception text and its stack frames into one
 * body, with a blank line after the text and then one frame per line, and sends it on a new thread
 * so the caller does not wait. main sends a fixed test message on the calling thread.
 */
package er;

import mail.SendMail;

public class Errors {

    public static void reportError(Exception e) {
        String err = e.toString() + "\n";
        StackTraceElement ea[] = e.getStackTrace();
        for (int i = 0; i < ea.length; i++) {
            err = err + "\n" + ea[i];
        }
        SendMail sendMail = new SendMail();
        sendMail.setEmailList(new String[]{"reports@mail.example"});
        sendMail.setEmailMsgTxt(err);
        new Thread(new Runnable() {

            @Override
            public void run() {
                sendMail.sendMail();
            }
        }).start();
    }

    public static void main(String[] args) {
        SendMail sendMail = new SendMail();
        sendMail.setEmailFromAddress("sender@mail.example");
        sendMail.setEmailList(new String[]{"reports@mail.example"});
        sendMail.setEmailMsgTxt("A test message.....");
        sendMail.sendMail();
    }
}
