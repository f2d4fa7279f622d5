/*
 * This test checks that the sina emoji name and image tables line up entry for entry.
 */
package com.td.cdispirit2017.util;

import android.content.res.Resources;

import com.td.cdispirit2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class EmojiTablesTest {
    /**
     * Pages of 24 with the delete key last on each; every sina name stands opposite its own image, blanks opposite none.
     */
    @Test
    public void everySinaNameStandsOppositeItsImage() {
        List<String> names = EmojiTables.getSinaEmojiNames();
        List<Integer> images = EmojiTables.getSinaEmojiResIds();
        // 96 entries make four pages of 24.
        assertEquals(96, names.size());
        assertEquals(96, images.size());
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int emoji = 0;
        for (int i = 0; i < 96; i++) {
            String name = names.get(i);
            int image = images.get(i);
            // Indexes 23, 47, 71 and 95 are the delete slots.
            if (i % 24 == 23) {
                assertEquals("[发送]", name);
                assertEquals(R.mipmap.compose_emotion_delete_highlighted, image);
            } else if (name.equals("[]")) {
                assertEquals(0, image);
            } else {
                // The counter advances only on real names, so the images must be sina_emo_0,
                // sina_emo_1 and onward, in order. The name is used as the assertion message.
                assertEquals(name, "sina_emo_" + emoji++, res.getResourceEntryName(image));
                assertNotNull(res.getDrawable(image, null));
            }
        }
        // That leaves 96 − 4 delete slots = 92, of which 70 are real emoji and 22 are blanks.
        assertEquals(70, emoji);
    }
}
