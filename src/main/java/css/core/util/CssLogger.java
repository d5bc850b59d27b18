/*
 * Wraps a java.util.logging Logger named after the requesting class; each level method logs
 * through logp, naming that logger as the source class and no source method.
 */
package css.core.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs through java.util.logging, under the name of the class that asks for the logger.
 */
public class CssLogger {

   private Logger logger;

   private CssLogger(Logger logger) {
      this.logger = logger;
   }

   public static CssLogger getCssLogger(Class cls) {
      return new CssLogger(Logger.getLogger(cls.getName()));
   }

   public void warn(String message) {
      // Passing the source explicitly keeps the record from naming this wrapper's method as the
      // caller.
      logger.logp(Level.WARNING, logger.getName(), null, message);
   }

   public void error(String message) {
      logger.logp(Level.SEVERE, logger.getName(), null, message);
   }

   public void error(String message, Throwable throwable) {
      logger.logp(Level.SEVERE, logger.getName(), null, message, throwable);
   }
}
