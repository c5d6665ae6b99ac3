/*
 * Replaces a shared static list with the first three given ids, emptying the old list first;
 * extras are ignored, and fewer than three throw ArrayIndexOutOfBoundsException.
 */
package com.evnonex.subscription.Subscription;

import java.util.ArrayList;
import java.util.List;

public class SubIDs {
    public static List<String> skuList;

     public static void initSubsIds(String... subIds) {

         if (skuList != null) {
             skuList.clear();
         }
        skuList = new ArrayList<>();
        skuList.add(subIds[0]);
        skuList.add(subIds[1]);
        skuList.add(subIds[2]);
    }
}
