package device;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * A plain stand-in for the site controller, the device that the screen shows. It holds the
 * device's values, loaded from a properties file; it answers reads and takes sets of them; and
 * each line key=value read by listen changes a value and sends the trap that the change raises.
 */
public class SiteController {

   /**
    * Error code of a read or set of a key that the device lacks.
    */
   public static final int NO_SUCH_NAME = 2;
   /**
    * Error code of a set that the device refuses.
    */
   public static final int BAD_VALUE = 3;

   /**
    * Takes the traps that the device sends.
    */
   public interface TrapListener {
      void realTimeUpdate(String dnNumber, String alarmCode, String eventTime);
      void realTimeUpdate(String eventTime, String varName, String stateStr, String cls, String causeStr);
   }

   private Properties values = new Properties();
   private TrapListener trapListener;

   public SiteController(String file) throws IOException {
      InputStream in = new FileInputStream(file);
      try {
         values.load(in);
      } finally {
         in.close();
      }
   }

   public synchronized void setTrapListener(TrapListener listener) {
      trapListener = listener;
   }

   /**
    * Puts the comma-separated items of each key's value into read, in the order of the keys.
    * Returns 0, or NO_SUCH_NAME when the device lacks one of the keys; its entry is then null.
    */
   public synchronized int get(String[][] read, String... keys) {
      int error = 0;
      for (int i = 0; i < keys.length; i++) {
         String value = values.getProperty(keys[i]);
         if (value == null) {
            error = NO_SUCH_NAME;
            read[i] = null;
         } else {
            read[i] = value.trim().length() == 0 ? new String[0] : value.trim().split("\\s*,\\s*");
         }
      }
      return error;
   }

   /**
    * Keeps the last item as the key's value. A set of userReqSiteState comes keyed by the site
    * instance, for example {".3", "51"}, and is refused for any other instance.
    */
   public synchronized int set(String key, Object[] setValues) {
      if (values.getProperty(key) == null) {
         return NO_SUCH_NAME;
      }
      if ("userReqSiteState".equals(key) && !("." + values.getProperty("siteInstance").trim()).equals(setValues[0])) {
         return BAD_VALUE;
      }
      values.setProperty(key, setValues[setValues.length - 1].toString());
      return 0;
   }

   /**
    * Reads lines key=value until the end of the input, and changes each value.
    */
   public void listen(InputStream in) throws IOException {
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      String line;
      while ((line = reader.readLine()) != null) {
         int equals = line.indexOf('=');
         if (equals > 0) {
            change(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
         }
      }
   }

   /**
    * Changes a value and sends the trap of that change: asc, asl and ccc carry their dn number
    * 5, 3 or 4; the state and cause of the site and of the Broadcast RNG Link carry both.
    */
   public void change(String key, String value) {
      TrapListener listener;
      String siteInstance;
      synchronized (this) {
         values.setProperty(key, value);
         listener = trapListener;
         siteInstance = "." + values.getProperty("siteInstance");
      }
      if (listener == null) {
         return;
      }
      String eventTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
      if ("asc".equals(key)) {
         listener.realTimeUpdate("5", value, eventTime);
      } else if ("asl".equals(key)) {
         listener.realTimeUpdate("3", value, eventTime);
      } else if ("ccc".equals(key)) {
         listener.realTimeUpdate("4", value, eventTime);
      } else if ("siteState".equals(key) || "siteCause".equals(key)) {
         listener.realTimeUpdate(eventTime, "scSiteState", values.getProperty("siteState"), siteInstance,
            values.getProperty("siteCause"));
      } else if ("bcstRngLinkState".equals(key) || "bcstRngLinkCause".equals(key)) {
         listener.realTimeUpdate(eventTime, "dscBcstRngLinkState", values.getProperty("bcstRngLinkState"),
            siteInstance, values.getProperty("bcstRngLinkCause"));
      }
   }
}
