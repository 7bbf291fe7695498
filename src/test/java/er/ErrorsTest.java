/*
 * Checks mail delivery against an in-process GreenMail SMTP server. Before each test the server
 * starts and JavaMail is pointed at it through mail.smtp.host and mail.smtp.port, which SendMail's
 * Session reads from the system properties. The server is stopped after each test. The last test
 * stops it early, so sending fails and the failure should appear in err/Errors.log.
 */
package er;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import mail.SendMail;

public class ErrorsTest {

    private final GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);

    @Before
    public void start() {
        greenMail.start();
        System.setProperty("mail.smtp.host", "localhost");
        System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
    }

    @After
    public void stop() {
        greenMail.stop();
    }

    /**
     * Converts SMTP CRLF line ends to \n and trims, so message bodies compare as plain strings.
     */
    private static String text(Message message) throws Exception {
        return ((String) message.getContent()).replace("\r\n", "\n").trim();
    }

    @Test
    public void reportErrorMailsToStringAndOneFrameALine() throws Exception {
        Exception e = new IllegalStateException("boom");
        // A fixed two-frame stack makes the expected body exact: the exception's toString, a blank
        // line, then one frame per line.
        e.setStackTrace(new StackTraceElement[]{new StackTraceElement("a.A", "f", "A.java", 1),
            new StackTraceElement("b.B", "g", "B.java", 2)});
        Errors.reportError(e);
        // Waits up to 5 seconds for the single expected message.
        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
        MimeMessage message = greenMail.getReceivedMessages()[0];
        assertArrayEquals(new Address[]{new InternetAddress("reports@mail.example")},
                message.getRecipients(Message.RecipientType.TO));
        assertEquals("java.lang.IllegalStateException: boom\n\na.A.f(A.java:1)\nb.B.g(B.java:2)", text(message));
    }

    @Test
    public void mainSendsTestMessageFromSender() throws Exception {
        Errors.main(new String[0]);
        MimeMessage message = greenMail.getReceivedMessages()[0];
        assertEquals(new InternetAddress("sender@mail.example"), message.getFrom()[0]);
        assertEquals("A test message.....", text(message));
    }

    @Test
    public void failedSendIsLogged() throws Exception {
        greenMail.stop();
        File log = new File("err/Errors.log");
        SendMail sendMail = new SendMail();
        sendMail.setEmailList(new String[]{"reports@mail.example"});
        sendMail.setEmailMsgTxt("lost");
        // Only the log text written after this offset is checked, so entries from earlier runs
        // don't count.
        long before = log.length();
        sendMail.sendMail();
        String logged = new String(Files.readAllBytes(log.toPath())).substring((int) before);
        // The connection refusal reaches the log as a MailConnectException.
        assertTrue(logged.contains("MailConnectException"));
    }
}
