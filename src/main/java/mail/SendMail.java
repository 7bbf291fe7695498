/*
 * Builds one MIME message from the set fields and passes it to Transport.send, using a Session
 * made from the system properties. With no sender set, setFrom() takes a default address from the
 * session; each emailList entry becomes a TO recipient. Any MessagingException, such as a bad
 * address or an unreachable server, is logged through Loggings and not thrown, so a caller cannot
 * tell a failed send from a delivered one.
 */
package mail;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import log.Loggings;

/**
 * Sends a plain text mail through JavaMail. The server is chosen by the system properties
 * mail.smtp.host and mail.smtp.port (localhost:25 when they are not set).
 */
public class SendMail {

    private String[] emailList = new String[0];
    private String emailMsgTxt = "";
    private String emailFromAddress;

    public void setEmailList(String[] emailList) {
        this.emailList = emailList;
    }

    public void setEmailMsgTxt(String emailMsgTxt) {
        this.emailMsgTxt = emailMsgTxt;
    }

    public void setEmailFromAddress(String emailFromAddress) {
        this.emailFromAddress = emailFromAddress;
    }

    public void sendMail() {
        try {
            Message msg = new MimeMessage(Session.getInstance(System.getProperties()));
            if (emailFromAddress == null) {
                msg.setFrom();
            } else {
                msg.setFrom(new InternetAddress(emailFromAddress));
            }
            for (int i = 0; i < emailList.length; i++) {
                msg.addRecipient(Message.RecipientType.TO, new InternetAddress(emailList[i]));
            }
            msg.setText(emailMsgTxt);
            Transport.send(msg);
        } catch (MessagingException ex) {
            Loggings.logError(SendMail.class.getName(), ex);
        }
    }
}
