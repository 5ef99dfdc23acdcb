/*
 * Converts today's date, shifted by the Hijri day adjustment stored in preferences, into an
 * Islamic date and formats it as day, month name, year and "AH". kuwaiticalendar turns the
 * Gregorian date into a Julian day number and recovers the Gregorian parts from it. It then
 * derives the Hijri day, month and year from the same number with fixed cycle arithmetic.
 * writeIslamicDate picks the Hijri fields out of that array.
 */
package com.calridex.android.prayertimesqibla;

import com.calridex.android.prayertimesqibla.util.PreferenceUtil;

import java.util.Calendar;

public class DateHijri {

	/**
	 * For positive m the result lies in 0 to m-1 even for negative n: gmod(-3, 7) is ((-3 % 7) +
	 * 7) % 7 = 4.
	 */
	static double gmod(double n, double m) {
		  return ((n % m) + m) % m;
		}

	static int[] kuwaiticalendar() {
		  
		  //Get current date and time
		  Calendar today = Calendar.getInstance();
		  //Get preference of date adjustment
		  int adj =  PreferenceUtil.getHijriDays();
		  // Shifts by whole days only: an adjustment of -1 moves the time back by 86,400,000 ms
		  // before it is split into day, month and year.
		  int adjustmili = adj * (24*60*60*1000);
		  //Add/minus hijri days
		  long todaymili = today.getTimeInMillis();
		  todaymili += adjustmili;
		  today.setTimeInMillis(todaymili);

		  double  day = today.get(Calendar.DAY_OF_MONTH);
		  double  m = today.get(Calendar.MONTH);
		  double  y = today.get(Calendar.YEAR);
		  //Calendar months are zero-based
		  m = m+1;
		  
		    //Calculate Julian date from Gregorian
		    if (m < 3) {
		      // January and February are counted as months 13 and 14 of the previous year, so m =
		      // 2 becomes m = 14 with y one lower.
		      y -= 1; 
		      m += 12;
		    } 
		    
		    double  a = Math.floor(y/100);
		    double  b = 2 - a + Math.floor(a/4);
		    
		    if (y < 1583) b = 0;
		    if (y == 1582) {
		      if (m > 10)  b = -10;
		      if (m == 10) {
		        b = 0;
		        if (day > 4) b = -10;
		      } 
		    } 

		    double  jd = Math.floor(365.25*(y+4716)) + Math.floor(30.6001*(m+1)) + day + b - 1524;
		    
		    b = 0;
		    if (jd > 2299160){ 
		      a = Math.floor((jd -1867216.25)/36524.25);
		      b = 1 + a - Math.floor(a/4);
		    }   
		    double  bb = jd + b + 1524;
		    double  cc = Math.floor((bb-122.1) / 365.25);
		    double  dd = Math.floor(365.25 * cc);
		    double  ee = Math.floor((bb - dd) / 30.6001);
		    day = (bb - dd) - Math.floor(30.6001 * ee);
		    m = ee-1;
		    if (ee>13) {
		      cc += 1;
		      m = ee-13;
		    } 
		    y = cc-4716;
		    
		  double  wd = gmod(jd + 1, 7) + 1;
		    
		    //Calculate Islamic date
		  double  iyear = 10631.0 / 30;
		  double  shift1 = 8.01 / 60;
		  double  z = jd - 1948084;
		  double  cyc = Math.floor(z / 10631);
		  z -= 10631 * cyc;
		  
		  double  j = Math.floor((z - shift1) / iyear);
		  double  iy = 30 * cyc + j;
		  z -= Math.floor(j * iyear + shift1);
		  
		  double  im = Math.floor((z + 28.5001) / 29.5);
		  // Clamping keeps the month in 1 to 12, so the zero-based index in myRes[6] stays inside
		  // the 12 month names.
		  if (im == 13) im = 12;
		  
		  double  id = z - Math.floor(29.5001 * im - 29);
		  
		  // Slots 0-2 hold the Gregorian day, zero-based month and year, 3 the Julian day minus
		  // one, 4 a zero-based weekday, and 5-7 the Hijri day, zero-based month and year.
		  int myRes[] = new int[8];		  
		  myRes[0] = (int) day;
		  myRes[1] = (int) m-1;
		  myRes[2] = (int) y;
		  myRes[3] = (int) jd-1;
		  myRes[4] = (int) wd-1;
		  myRes[5] = (int) id;
		  myRes[6] = (int) im-1;
		  myRes[7] = (int) iy;

		  return myRes;
		  
		} // end of function kuwaiticalendar()

	public static String writeIslamicDate() {

		String[] iDayNames = {"Ahad", "Ithnin", "Thulatha", "Arbaa", "Khams", "Jumuah", "Sabt"};  
		String iMonthNames[] = { "Muharram", "Safar", "Rabi'ul Awwal", "Rabi'ul Akhir",
		  "Jumadal Ula", "Jumadal Akhira", "Rajab", "Sha'ban",
		  "Ramadan", "Shawwal", "Dhul Qa'ada", "Dhul Hijja" };  
		
		int iDate[] = kuwaiticalendar();
		
		String outputIslamicDate = iDate[5] + " " + iMonthNames[iDate[6]] + " " + iDate[7] + " AH";
		
		return outputIslamicDate;
	}	
	
	
}
