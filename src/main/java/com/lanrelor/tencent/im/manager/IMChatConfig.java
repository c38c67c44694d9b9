/*
 * Holds one process-wide listener for chat start, tick and end actions. The eager singleton keeps
 * whatever setLiveListener last gave, and getIMChatListener returns it, or null until one is set.
 */
package com.lanrelor.tencent.im.manager;

import android.content.Context;

public class IMChatConfig {
	public interface IMActionListener {
		void onStartChat(Context context, int flag);

		void onTickChat(Context context, int flag);

		void onEndChat(Context context, int flag);
	}

	static IMChatConfig instance = new IMChatConfig();
	IMActionListener listener;

	public static IMChatConfig getInstance() {
		return instance;
	}

	private IMChatConfig() {
	}

	public void setLiveListener(IMActionListener liveListener) {
		this.listener = liveListener;
	}

	public IMActionListener getIMChatListener() {
		return listener;
	}
}
