package com.ellaria.datamanagement.modules.licence.controller;

import org.apache.commons.codec.binary.Base32;

/**
 * Base32 helpers of the licence check; the decoding itself is commons-codec's.
 */
public class Base32Encoder {

   private Base32Encoder() {
   }

   /**
    * Decodes Base32 text (RFC 4648 alphabet, upper or lower case, padding optional).
    */
   public static byte[] decode(String text)
   {
      return new Base32().decode(text.toUpperCase());
   }

   /**
    * The byte read as an unsigned value, 0 to 255.
    */
   public static int unsignByte(byte value)
   {
      return value & 0xFF;
   }
}
