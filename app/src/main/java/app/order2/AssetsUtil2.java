/*
 * Reads a bundled JSON asset into one string for use as a template. Lines are joined without their
 * line breaks. A read error is logged, and the method still returns whatever was read before it,
 * possibly an empty string.
 */
package app.order2;

import android.app.Application;
import android.content.res.AssetManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import halo.log.HaloLogger;

public final class AssetsUtil2 {
   private static transient ISurgeon $surgeonFlag;

   public static String getTemplate(Application application) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (String) surgeon.surgeon$dispatch("1",
                 new Object[]{application, "divine_orderlist/local_page_tab_info_new.json"});
      }
      StringBuilder stringBuilder = new StringBuilder();

      AssetManager assets = application.getAssets();
      // try-with-resources closes the reader, and with it the asset stream, even when opening or
      // reading fails partway.
      try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assets.open("divine_orderlist/local_page_tab_info_new.json")))) {

         while (true) {
            String line = bufferedReader.readLine();
            if (line == null) {
               break;
            }

            stringBuilder.append(line);
         }
      } catch (FileNotFoundException e) {
         // A missing asset is logged at debug level only; the empty builder's text is returned.
         HaloLogger.debugJoined("AssetsUtil", "getTemplate: " + e.getMessage());
      } catch (IOException e) {
         HaloLogger.debugJoined("AssetsUtil", e.getMessage());
      }

      return stringBuilder.toString();
   }
}
