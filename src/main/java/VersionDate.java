import java.util.Calendar;
import java.util.GregorianCalendar;

//Returns the version date of this build.

public class VersionDate { 
	public static Calendar get(){
		// Calendar months count from 0, hence the minus one; the minute gets one added.
		return new GregorianCalendar(
			2001,
			Util.atoi("10")-1,
			Util.atoi("30"),
			Util.atoi("08"),Util.atoi("30")+1);
 	}
}
