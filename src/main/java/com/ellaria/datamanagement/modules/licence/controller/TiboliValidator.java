/*
 * Checks a licence key against a product ID, customer ID and test date. validateTiBoli strips dash
 * separators, Base32-decodes the rest, and unpacks the trailing 47-bit field into validity dates
 * and two small values. It rebuilds a SHA-256 hash from those values, the IDs and the key's first
 * character, then compares that hash's first six bytes with the key's first six bytes.
 * extractLicenseHash writes the unpacked dates into two static fields that validateTiBoli then
 * reads, so each call replaces them.
 */
package com.ellaria.datamanagement.modules.licence.controller;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TiboliValidator {

   private final static char   FORMAT_CHAR     = '-';
   private final static int    RB_MAX         = 257;
   private final static String DATE_FORMAT     = "ddMMyy";
   private final static int    RABS_LEN        = 3;
   private final static int    LICENSE_HASH_BYTE_LEN = 6;
   private final static int    BI_BIT_LENGTH = 47;
   private final static int    BYTE_BIT_LENGTH = 8;
   /**
    * Bytes needed for 47 bits, rounded up: (47 + 8 - 1) / 8 = 6.
    */
   private final static int    BI_BYTE_LENGTH = (BI_BIT_LENGTH + BYTE_BIT_LENGTH - 1) / BYTE_BIT_LENGTH;

   private static Date         startValidityDate;
   private static Date         endValidityDate;

   
   /**
    * The result starts as EXPIRED, so a matching hash with testDate outside the inclusive
    * start-to-end range stays EXPIRED, and a mismatch gives INVALID. The first character is a flag
    * mixed into the hash, not Base32 data. An empty string, undecodable text or too few bytes
    * throws to the caller.
    */
   public static TiboliValidationResult validateTiBoli(String productID,String customerID, Date testDate, String licenseString) throws Exception
   {
      TiboliValidationResult retValue = TiboliValidationResult.EXPIRED;
      char                   licenseFlag;
      byte[]                 licenseBytes;

      long                   licenseBits;
      byte[]                 licenseHash;

      licenseFlag = licenseString.charAt(0);

      licenseBytes = Base32Encoder.decode(removeFormatting(licenseString.substring(1)));

      licenseBits = extractbib47(licenseBytes);

      licenseHash = extractLicenseHash(productID,customerID, licenseFlag, licenseBits);
      
      // extractLicenseHash must run before the date test because it sets both static dates.
      if (verifyFirst48bits(licenseBytes,licenseHash) )
      {
    	  // Both bounds are at midnight, so a testDate later on the end day compares after
    	  // endValidityDate and yields EXPIRED.
    	  if (testDate.compareTo(startValidityDate ) >= 0 && testDate.compareTo(endValidityDate ) <= 0)
    	  {
    	     retValue =  TiboliValidationResult.VALID;
    	  }
      } else
      {
    	  retValue =  TiboliValidationResult.INVALID;
      }
      return retValue;
   }


   /**
    * The hash input is customerID, productID, start and end as ddMMyy, the flag character, then
    * valueA and valueB padded to at least three digits (7 becomes "007"). It is encoded in the
    * platform default charset.
    */
   private static byte[] generateSHA256(int valueA, int valueB, String productID,String customerID, char licenseFlag, Date startValidityDate, Date endValidityDate) throws Exception
   {
      SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMAT);
      NumberFormat     numberFormatter;
      StringBuilder    sb = new StringBuilder();
      String           hashSource = null;

      numberFormatter = NumberFormat.getInstance();
      numberFormatter.setMinimumIntegerDigits(RABS_LEN);

      sb.append(customerID);

      sb.append(productID);

      sb.append(dateFormatter.format(startValidityDate));
      sb.append(dateFormatter.format(endValidityDate));

      sb.append(licenseFlag);
      sb.append(numberFormatter.format(valueA));
      sb.append(numberFormatter.format(valueB));

      hashSource = sb.toString();

      return getSHA256(hashSource.getBytes(Charset.defaultCharset()));
   }


   /**
    * Stops at the first differing byte; only the first six of the 32 hash bytes are used.
    */
   private static boolean verifyFirst48bits(byte [] licenseBytes,byte [] licenseHash)
   {
      boolean retValue = true;
      int     i = 0;
      for(i = 0;i<LICENSE_HASH_BYTE_LEN && retValue;i++)
      {
          retValue = licenseBytes[i] == licenseHash[i];
      }
      return retValue;
   }

   /**
    * Unpacks a mixed-radix number, least significant first: valueB (base 257), end day (31), end
    * month (12), end year (100), start year (100), start month (12), start day (31), with the
    * remainder as valueA. For example, 300 after the shift gives valueB 43, end day 2, and all
    * else at its minimum: month 1, day 1, year 2000, valueA 0.
    */
   private static byte[] extractLicenseHash(String productID,String customerID, char licenseFlag,long bits) throws Exception
   {
      GregorianCalendar startDate = new GregorianCalendar();
      GregorianCalendar endDate   = new GregorianCalendar();

      long valueA;
      long valueB;
      long startYear;

      long endDay;
      long endMonth;
      long endYear;

      long startDay;
      long startMonth;


      bits >>= 1;          // discard LSB
      valueB  = bits % RB_MAX;
      bits   /= RB_MAX;
      endDay   = bits % 31 + 1;
      bits   /= 31;
      endMonth = bits % 12 + 1;
      bits   /= 12;
      endYear  = bits % 100;
      bits   /= 100;
      startYear  = bits % 100;
      bits   /= 100;
      startMonth = bits % 12 + 1;
      bits   /= 12;
      startDay   = bits % 31 + 1;
      bits   /= 31;
      valueA = bits;

      // Years are offsets from 2000 and times are cleared to midnight. The calendars are lenient
      // by default, so a day beyond the month's length rolls into the next month.
      startDate.set(GregorianCalendar.DATE,  (int)startDay);
      startDate.set(GregorianCalendar.MONTH, (int)startMonth - 1);
      startDate.set(GregorianCalendar.YEAR,  (int)startYear + 2000);
      startDate.set(Calendar.HOUR_OF_DAY, 0);
      startDate.set(Calendar.MINUTE, 0);
      startDate.set(Calendar.SECOND, 0);
      startDate.set(Calendar.MILLISECOND, 0);

      endDate.set(GregorianCalendar.DATE,  (int)endDay);
      endDate.set(GregorianCalendar.MONTH, (int)endMonth - 1);
      endDate.set(GregorianCalendar.YEAR,  (int)endYear + 2000);
      endDate.set(Calendar.HOUR_OF_DAY, 0);
      endDate.set(Calendar.MINUTE, 0);
      endDate.set(Calendar.SECOND, 0);
      endDate.set(Calendar.MILLISECOND, 0);
      
      startValidityDate = startDate.getTime();
      endValidityDate = endDate.getTime();
      
      return generateSHA256((int)valueA,(int)valueB, productID, customerID, (char)licenseFlag, startValidityDate, endValidityDate);
   }


   /**
    * Reads the last six decoded bytes as one big-endian long: the byte six from the end is shifted
    * 40 bits and the last byte is not shifted. The radix unpack later drops the lowest bit,
    * leaving 47.
    */
   private static long extractbib47(byte[] licenseBytes)
   {
      long  licenseBits = 0;
      long  tmp         = 0;
      int   i;

      for(i=BI_BYTE_LENGTH;i>0;i--)
      {
         tmp = Base32Encoder.unsignByte(licenseBytes[licenseBytes.length - i]);
         tmp <<= ((i-1) * BYTE_BIT_LENGTH);
         licenseBits |= tmp;
      }
      return licenseBits;
   }

   /**
    * Drops every '-' and keeps all other characters unchanged.
    */
   private static String removeFormatting(String licenseString)
   {
      int         i;
      char        chr;
      StringBuilder  sb = new StringBuilder();

      for(i=0;i<licenseString.length();i++)
      {
         chr = licenseString.charAt(i);
         if (chr != FORMAT_CHAR)
            sb.append(chr);
      }
      return sb.toString();
   }
   
   private static byte[] getSHA256(byte[] bytes) throws Exception
   {
	   MessageDigest hash = null;

	   hash = MessageDigest.getInstance("SHA-256");

	   return hash.digest(bytes);
   }
}
