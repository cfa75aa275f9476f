/*
 * Lists the four photo sources and exposes them through Kotlin's EnumEntries, which is built once
 * from values() in the static initializer.
 */
package com.brireza.activities;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PhotoSource
{
   GALLERY,
   CAMERA,
   FACEBOOK,
   INSTAGRAM;

    @NotNull
    public static EnumEntries<PhotoSource> getEntries()
    {
       return $ENTRIES;
    }

   private static final EnumEntries<PhotoSource> $ENTRIES;

   static
   {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }
}
