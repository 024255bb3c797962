/*
 * The constructor only stores its arguments. Once the task is executed, doInBackground builds a
 * session from Gmail SSL defaults, overridden by any mail.* system properties, and authenticates
 * with Config's address and password. It then sends the message and returns any exception instead
 * of throwing it. onPostExecute receives that result on the main thread and picks the toast text
 * from whether it is null, so a failed send never crashes the task.
 */
package gardelor.labs.aditya.labs.gardelor.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain-text mail from Config.EMAIL over SMTP on a background thread, then tells the
 * user the outcome in a toast.
 */
public class SendMail extends AsyncTask<Void, Void, Exception> {

    private Context context;
    private String email, subject, message;

    public SendMail(Context context, String email, String subject, String message) {
        this.context = context;
        this.email = email;
        this.subject = subject;
        this.message = message;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Properties props = new Properties();
        // These are defaults for implicit SSL on port 465; the loop below replaces any of these
        // keys that are also set as system properties.
        props.put("mail.smtp.host", "smtp.gmail.com");
        props.put("mail.smtp.port", "465");
        props.put("mail.smtp.ssl.enable", "true");
        props.put("mail.smtp.auth", "true");
        // The standard JavaMail settings, given as system properties, point it at another server.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("mail.")) props.put(name, System.getProperty(name));
        }
        // Because mail.smtp.auth is true, the session asks this authenticator for the login when
        // the server wants one.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(Config.EMAIL, Config.PASSWORD);
            }
        });
        // Any failure, including a recipient string that InternetAddress can't parse, ends in the
        // catch below.
        try {
            MimeMessage mm = new MimeMessage(session);
            mm.setFrom(new InternetAddress(Config.EMAIL));
            mm.addRecipient(Message.RecipientType.TO, new InternetAddress(email));
            mm.setSubject(subject);
            mm.setText(message);
            Transport.send(mm);
            return null;
        } catch (Exception e) {
            // Returning the exception rather than throwing hands it to onPostExecute, which runs
            // on the main thread and can show it.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception e) {
        // A null result means success; otherwise the exception's message is shown, and a message
        // that is itself null appears as the text "null".
        Toast.makeText(context, e == null ? "Registration mail sent" : "Mail not sent: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
