/*
 * Compares dates in two ways: against a fixed cutoff given at construction, and against a release
 * date read from a text file on a server. ok and daysRemaining measure from the moment the object
 * was created, since currentDate is fixed then. latestVersion returns true whenever an exception
 * occurs, so a failed check never reports that an update is needed.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CheckDate {
    
    Calendar cutoffDate = null;
    /**
     * Captured once at construction; a long-lived object does not see the clock move on.
     */
    Calendar currentDate = new GregorianCalendar();

    static String url = "http://updates.example/cviz2/";
    static String datefile = "update.date";

    public CheckDate ( Calendar d ) {
	cutoffDate = d;
    }
    /**
     * month is zero-based as in GregorianCalendar, so 11 means December.
     */
    public CheckDate ( int year, int month, int day ) {
	cutoffDate = new GregorianCalendar( year, month, day);
    }

    public boolean ok() {
	return currentDate.before( cutoffDate);
    }
    public int daysRemaining() {
	// Whole days by integer division of milliseconds, truncated toward zero: 36 hours left gives
	// 1, and a past cutoff gives zero or a negative count.
	int diff = (int) ( ( cutoffDate.getTime().getTime() - currentDate.getTime().getTime() ) / (1000*60*60*24) );
	return diff;
    }

    static public boolean latestVersion( Calendar currentVersion) {
	try {
	    // A null version skips the network check and counts as current.
	    if (currentVersion == null)
		return true;
	    URL u = new URL(url);
	    URL date = new URL( u, datefile);
	    InputStream dates = date.openStream();
	    BufferedReader br = new BufferedReader( new InputStreamReader( dates));

	    String s;
	    int year, month, day, hour, minute;
	    //update.date holds a header line, then the date fields one per line
	    s = br.readLine(); //header
	    s = br.readLine(); //YYYY
	    year = Util.atoi(s);
	    s = br.readLine(); //MM
	    month = Util.atoi(s);
	    // The file's months run 1 to 12, while GregorianCalendar expects 0 to 11.
	    month--; //months are from 0-11
	    s = br.readLine(); //DD
	    day = Util.atoi(s);
	    s = br.readLine(); //HH
	    hour = Util.atoi(s);
	    s = br.readLine(); //MM
	    minute = Util.atoi(s);
	    
	    System.out.println("Date = "+(month+1)+"/"+day+"/"+year);
	    Calendar latest = new GregorianCalendar(year, month, day, hour, minute);
	    // if currentVersion is not before the latest date, then we don't need to update
	    return !currentVersion.before( latest);
	} catch (Exception e) {
	    System.out.println("Unable to check for latest release");
	    return true;
	}
    }

    public static void main ( String [] argv) {
	if ( latestVersion( new GregorianCalendar( 1997, 11, 2) ) )
	    System.out.println("You have the latest version.");
	else
	    System.out.println("You need to update");
    }
}
