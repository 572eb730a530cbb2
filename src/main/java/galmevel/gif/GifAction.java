/*
 * Declares the numeric status codes and a set of volatile flags plus a status field. Volatile
 * makes each write visible to other threads reading the same instance.
 */
package galmevel.gif;

public class GifAction
{
   //STATUS_ START and STATUS_ STOP control whether are displaying the animation
   public static final int STATUS_STOP = 4000000;
   public static final int STATUS_START = 20000000;
    
   public static final int STATUS_INIT = 10000000;
   public static final int STATUS_PREPARING = 5000000;
   public static final int STATUS_PAUSE = 3000000;
   public static final int STATUS_QUIT = 6000000;
   public static final int STATUS_ERROR = 7000000;

   public volatile boolean preparing = false;
   public volatile boolean reset = false;
   
   public volatile boolean start = false;
   public volatile boolean stop = false;
   public volatile boolean quit = false;
   
   /**
    * Starts at -1, which matches none of the STATUS_ constants, so an unset status is
    * distinguishable.
    */
   public volatile int status = -1;
}
