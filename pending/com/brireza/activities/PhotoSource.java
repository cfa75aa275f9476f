package com.brireza.activities;

import entries.EntryUtils;
import enums.EntryList;

import org.jetbrains.annotations.NotNull;

public enum PhotoSource
{
   GALLERY,
   CAMERA,
   FACEBOOK,
   INSTAGRAM;

    @NotNull
    public static EntryList getEntries()
    {
       return $ENTRIES;
    }

   /**
    * Built once from values() when the enum class loads.
    */
   private static final EntryList $ENTRIES;

   static
   {
      $ENTRIES = EntryUtils.entriesOf(values());
   }
}
