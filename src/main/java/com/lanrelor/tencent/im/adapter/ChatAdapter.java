/*
 * A RecyclerView adapter that lays out chat messages, with an optional header view at position 0
 * and an optional footer at the last position. getItemViewType maps each position to a marker for
 * the header or footer, or else to the message's own layout type. onCreateViewHolder builds the
 * matching holder and onBindViewHolder casts both message and holder by that same type. Avatars
 * come from the patient flag read once at construction. Own messages show send progress or
 * failure; the other side's messages show the other party's name, and their text may add a link
 * card that opens WebClientActivity.
 */
package com.lanrelor.tencent.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.activity.common.WebClientActivity;
import com.lanrelor.tencent.im.model.ImageMessage;
import com.lanrelor.tencent.im.model.Message;
import com.lanrelor.tencent.im.model.MessageLayoutType;
import com.lanrelor.tencent.im.model.TextMessage;
import com.lanrelor.tencent.im.model.UserInfo;
import com.lanrelor.tencent.im.model.VoiceMessage;
import com.lanrelor.tencent.im.utils.TextCheckUtil;
import com.lanrelor.tencent.im.utils.ViewUtils;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.BaseMessageHoler> {

    private static final String TAG = ChatAdapter.class.getSimpleName();

    Context context;
    /**
     * The caller's list is held directly; the caller must send the matching notify calls after
     * changing it.
     */
    List<Message> items;
    private LayoutInflater layoutInflater;
    /**
     * Read once here, so a later change in UserInfo is not seen by this adapter.
     */
    boolean isPatient;
    /**
     * These must not equal any value from getMessageLayoutType. onCreateViewHolder tests message
     * types first, so a clash would give the header or footer a message holder.
     */
    private static final int LAYOUT_TYPE_HEADER = -2;
    private static final int LAYOUT_TYPE_FOOTER = -1;
    View headerView;
    View footView;

    public ChatAdapter(Context context, List<Message> items) {
        this.context = context;
        this.items = items;
        this.layoutInflater = LayoutInflater.from(context);
        isPatient = UserInfo.getInstance().isPatient();
    }


    /**
     * After this every message moves down one position; onBindViewHolder and getItemViewType both
     * subtract one while headerView is set.
     */
    public void addHeader(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public void addFooter(View footer) {
        this.footView = footer;
        // footView is already set, so getItemCount counts it and the index is the footer's.
        // Example: 5 messages plus a header give a count of 7, so the footer is inserted at 6.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public BaseMessageHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type not listed falls back to the own-text holder. Rows are inflated with no parent,
        // so they get no layout params of their own; BaseMessageHoler sets them.
        return viewType == MessageLayoutType.TYPE_ME_TV
                ? new MeTvMessageHolder(layoutInflater.inflate(R.layout.list_item_mes_me_text, null, false)) :
                viewType == MessageLayoutType.TYPE_ME_IMG
                        ? new MeImageMessageHolder(layoutInflater.inflate(R.layout.list_item_mes_me_img, null, false)) :
                        viewType == MessageLayoutType.TYPE_YOU_TV
                                ? new YouTvMessageHolder(layoutInflater.inflate(R.layout.list_item_mes_you_text, null, false))
                                :
                                viewType == MessageLayoutType.TYPE_YOU_IMG
                                        ? new YouImageMessageHolder(layoutInflater.inflate(R.layout.list_item_mes_you_img, null, false))
                                        : viewType == MessageLayoutType.TYPE_ME_VOICE
                                        ? new MeVoiceMessageHolder(layoutInflater.inflate(R.layout.list_item_mes_me_voice, null, false))
                                        : viewType == MessageLayoutType.TYPE_YOU_VOICE
                                        ? new YouVoiceMessageHolder(layoutInflater.inflate(R.layout.list_item_mes_you_voice, null, false))
                                        : viewType == LAYOUT_TYPE_HEADER ? new BaseMessageHoler(headerView)
                                        : viewType == LAYOUT_TYPE_FOOTER ? new BaseMessageHoler(footView)
                                        : new MeTvMessageHolder(layoutInflater.inflate(R.layout.list_item_mes_me_text, null, false));
    }

    @Override
    public void onBindViewHolder(BaseMessageHoler holder, int position) {
        // Header and footer rows have no systemMessage or message to bind.
        if (getItemViewType(position) == LAYOUT_TYPE_HEADER || getItemViewType(position) == LAYOUT_TYPE_FOOTER) {
            return;
        }
        // With a header at position 0, items start at position 1.
        int index = headerView != null ? position - 1 : position;
        setSystemTime(holder.systemMessage, items.get(index).getSystemMes());
        switch (getItemViewType(position)) {
            case MessageLayoutType.TYPE_ME_TV: {
                TextMessage tvMeMes = (TextMessage) items.get(index);
                MeTvMessageHolder meTvHolder = (MeTvMessageHolder) holder;
                // Own rows get the current user's icon and the other side's rows the opposite one.
                // If the user is a patient, their messages show the patient icon and replies show
                // the doctor icon.
                setAvatar(meTvHolder.meAvatar, isPatient);
                setStatus(tvMeMes, meTvHolder.sending, meTvHolder.sendErr);
                tvMeMes.showMessage(context, meTvHolder.meMessage);
                break;
            }
            case MessageLayoutType.TYPE_ME_IMG: {
                ImageMessage imgMeMes = (ImageMessage) items.get(index);
                MeImageMessageHolder meImgHolder = (MeImageMessageHolder) holder;
                setAvatar(meImgHolder.meAvatar, isPatient);
                setStatus(imgMeMes, meImgHolder.sending, meImgHolder.sendErr);
                imgMeMes.showImage(context, meImgHolder.meImgMessage);
                break;
            }
            case MessageLayoutType.TYPE_YOU_TV: {
                TextMessage tvYouMes = (TextMessage) items.get(index);
                YouTvMessageHolder youTvHolder = (YouTvMessageHolder) holder;
                setAvatar(youTvHolder.youAvatar, !isPatient);
                youTvHolder.sender.setText(UserInfo.getInstance().getOtherName());
                tvYouMes.showMessage(context, youTvHolder.youMessage);
                // The check runs on the text as shown by showMessage, not on the raw message.
                String mesStr = youTvHolder.youMessage.getText().toString();
                ViewUtils.setGone(youTvHolder.missionaryLayout, tvYouMes.showRemind());
                final TextCheckUtil.TextKeyModel model = TextCheckUtil.checkTextString(mesStr);
                // This call runs last, so the card shows only when checkTextString finds a key
                // model. Its click listener is set only in that case; a recycled row may keep an
                // old listener while its card is hidden.
                ViewUtils.setGone(youTvHolder.missionaryLayout, model == null);
                if (model != null) {
                    youTvHolder.missionaryTitle.setText(model.title);
                    youTvHolder.missionaryDes.setText(model.content);
                    youTvHolder.missionaryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WebClientActivity.class);
                            intent.putExtra("title", context.getString(R.string.missary_title));
                            intent.putExtra("url", model.url);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            }
            case MessageLayoutType.TYPE_YOU_IMG: {
                ImageMessage imgYouMes = (ImageMessage) items.get(index);
                YouImageMessageHolder youImgHolder = (YouImageMessageHolder) holder;
                setAvatar(youImgHolder.youAvatar, !isPatient);
                youImgHolder.sender.setText(UserInfo.getInstance().getOtherName());
                imgYouMes.showImage(context, youImgHolder.youImgMessage);
                break;
            }
            case MessageLayoutType.TYPE_ME_VOICE: {
                VoiceMessage voice = (VoiceMessage) items.get(index);
                MeVoiceMessageHolder meVoiceHolder = (MeVoiceMessageHolder) holder;

                setAvatar(meVoiceHolder.meAvatar, isPatient);
                setStatus(voice, meVoiceHolder.sending, meVoiceHolder.sendErr);
                voice.showMessage(context, meVoiceHolder.meVoiceImg, meVoiceHolder.meVoiceTv);
                break;
            }
            case MessageLayoutType.TYPE_YOU_VOICE: {
                VoiceMessage youVoice = (VoiceMessage) items.get(index);
                YouVoiceMessageHolder youHolder = (YouVoiceMessageHolder) holder;
                youHolder.sender.setText(UserInfo.getInstance().getOtherName());
                setAvatar(youHolder.youAvatar, !isPatient);
                youVoice.showMessage(context, youHolder.youVoiceImg, youHolder.youVoiceTv);
                break;
            }

        }
    }

    private void setSystemTime(TextView systemMessage, String systemMes) {
        // The text is set only when there is one; a null value only changes visibility.
        ViewUtils.setGone(systemMessage, systemMes == null);
        if (systemMes != null) {

            systemMessage.setText(systemMes);
        }
    }

    private void setAvatar(ImageView img, boolean isPatient) {
        img.setImageResource(isPatient ? R.drawable.ico_im_patient : R.drawable.ico_im_doctor);
    }

    public void setStatus(Message mesage, View sending, View sendError) {

        // Custom-type messages are skipped, so their indicators keep whatever state the recycled
        // holder had. Any status other than the three below also leaves both views unchanged.
        if (!mesage.isCustomType()) {

            switch (mesage.getMessage().status()) {
                case Sending:
                    sendError.setVisibility(View.GONE);
                    sending.setVisibility(View.VISIBLE);
                    break;
                case SendSucc:
                    sendError.setVisibility(View.GONE);
                    sending.setVisibility(View.GONE);
                    break;
                case SendFail:
                    sendError.setVisibility(View.VISIBLE);
                    sending.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, then the footer, then the offset message. Example: header,
        // footer and 3 messages give a count of 5. Position 0 is the header, 4 the footer, and 2
        // maps to items[1].
        return position == 0 && headerView != null ? LAYOUT_TYPE_HEADER
                : position == getItemCount() - 1 && footView != null ? LAYOUT_TYPE_FOOTER
                : items.get(headerView != null ? position - 1 : position).getMessageLayoutType();
    }

    @Override
    public int getItemCount() {
        // An empty message list with only a header gives a count of 1.
        int extraCount = 0;
        if (headerView != null) {
            extraCount++;
        }
        if (footView != null) {
            extraCount++;
        }
        return items.size() + extraCount;
    }

    /**
     * All holders use this base. The layout params it sets replace any the header or footer view
     * had. Those two views have no systemMessage lookup, so theirs stays null.
     */
    class BaseMessageHoler extends RecyclerView.ViewHolder {
        TextView systemMessage;

        public BaseMessageHoler(View view) {
            super(view);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The test reads the adapter's current header and footer fields. A header view must be
            // set before its holder is made, or a systemMessage lookup runs on it.
            if (view != headerView && view != footView) {
                systemMessage = (TextView) view.findViewById(R.id.systemMessage);

            }
        }


    }


    /**
     * Own-message holders keep sending and sendErr for setStatus. Other-side holders keep a sender
     * name instead.
     */
    class MeVoiceMessageHolder extends BaseMessageHoler {

        ImageView meAvatar;
        ImageView meVoiceImg;
        TextView meVoiceTv;
        ProgressBar sending;
        ImageView sendErr;

        public MeVoiceMessageHolder(View view) {
            super(view);
            meAvatar = (ImageView) view.findViewById(R.id.meAvatar);
            meVoiceImg = (ImageView) view.findViewById(R.id.meVoiceImg);
            meVoiceTv = (TextView) view.findViewById(R.id.meVoiceTv);
            sending = (ProgressBar) view.findViewById(R.id.sending);
            sendErr = (ImageView) view.findViewById(R.id.sendError);

        }

    }

    class MeImageMessageHolder extends BaseMessageHoler {

        ImageView meAvatar;
        ImageView meImgMessage;
        ProgressBar sending;
        ImageView sendErr;

        public MeImageMessageHolder(View view) {
            super(view);
            meAvatar = (ImageView) view.findViewById(R.id.meAvatar);
            meImgMessage = (ImageView) view.findViewById(R.id.meImgMessage);
            sending = (ProgressBar) view.findViewById(R.id.sending);
            sendErr = (ImageView) view.findViewById(R.id.sendError);

        }

    }

    class MeTvMessageHolder extends BaseMessageHoler {

        TextView meMessage;
        ImageView meAvatar;
        ProgressBar sending;
        ImageView sendErr;

        public MeTvMessageHolder(View view) {
            super(view);
            meMessage = (TextView) view.findViewById(R.id.meMessage);
            meAvatar = (ImageView) view.findViewById(R.id.meAvatar);
            sending = (ProgressBar) view.findViewById(R.id.sending);
            sendErr = (ImageView) view.findViewById(R.id.sendError);

        }

    }

    /**
     * Besides the message, holds the link card that onBindViewHolder shows or hides from the text
     * check.
     */
    class YouTvMessageHolder extends BaseMessageHoler {

        ImageView youAvatar;
        TextView youMessage;
        TextView sender;
        View missionaryLayout;
        TextView missionaryTitle, missionaryDes;

        public YouTvMessageHolder(View view) {
            super(view);
            youAvatar = (ImageView) view.findViewById(R.id.youAvatar);
            youMessage = (TextView) view.findViewById(R.id.youMessage);
            sender = (TextView) view.findViewById(R.id.sender);
            missionaryLayout = view.findViewById(R.id.layout_missionary);
            missionaryTitle = (TextView) view.findViewById(R.id.missionary_title_tv);
            missionaryDes = (TextView) view.findViewById(R.id.missionary_desc_tv);
        }

    }

    class YouImageMessageHolder extends BaseMessageHoler {

        ImageView youAvatar;
        ImageView youImgMessage;
        TextView sender;

        public YouImageMessageHolder(View view) {
            super(view);

            youAvatar = (ImageView) view.findViewById(R.id.youAvatar);
            sender = (TextView) view.findViewById(R.id.sender);
            youImgMessage = (ImageView) view.findViewById(R.id.youImgMessage);
        }

    }

    class YouVoiceMessageHolder extends BaseMessageHoler {

        ImageView youAvatar;
        ImageView youVoiceImg;
        TextView youVoiceTv;
        TextView sender;

        public YouVoiceMessageHolder(View view) {
            super(view);
            youAvatar = (ImageView) view.findViewById(R.id.youAvatar);
            sender = (TextView) view.findViewById(R.id.sender);
            youVoiceImg = (ImageView) view.findViewById(R.id.youVoiceImg);
            youVoiceTv = (TextView) view.findViewById(R.id.youVoiceTv);
        }

    }


}
