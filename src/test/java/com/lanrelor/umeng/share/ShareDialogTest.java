package com.lanrelor.umeng.share;

import android.app.Activity;
import android.view.View;

import com.lanrelor.umeng.share.Listener.ShareListener;
import com.lanrelor.umeng.share.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void platformsWithKeysShowAndATapAsksTheShareService() {
        UmengConfig.setAppIdAndKey("qq-id", "qq-key", "", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setShareContent("远程医疗", "问诊记录", "https://hos.example/fx.html", android.R.drawable.ic_menu_share);
        final List<Object> got = new ArrayList<>();
        dialog.setShareListener(new ShareListener() {
            public void onShareStart() { got.add("start"); }
            public void onShareFinish(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                got.add(platform);
                got.add(eCode);
            }
        });
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_3).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_4).getVisibility());

        dialog.findViewById(R.id.share_2).performClick();
        assertEquals("start", got.get(0));
        assertEquals(SHARE_MEDIA.QZONE, got.get(1));
        assertNotEquals(200, got.get(2));
        assertFalse(dialog.isShowing());
    }
}
