/*
 * Receives notice when a share begins and, with its platform and result code, when it ends.
 */
package com.lanrelor.umeng.share.Listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public interface ShareListener {

	void onShareStart();
	void onShareFinish(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
}
