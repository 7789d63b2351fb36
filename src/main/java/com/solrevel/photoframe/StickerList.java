/*
 * Builds a new list of the 66 names sticker_0 through sticker_65 on each call.
 */
package com.solrevel.photoframe;

import java.util.ArrayList;

public class StickerList {
    public static ArrayList<String> getStickerNames() {
        ArrayList<String> stickerNames = new ArrayList<>();
        for (int i = 0; i <=65; i++) {
            stickerNames.add("sticker_" + i);
        }
        return stickerNames;
    }
}
