package com.lanrelor.umeng.share;

public final class R {
    public static final class anim {
        public static final int umeng_socialize_shareboard_animation_in=2131034164;
        public static final int umeng_socialize_shareboard_animation_out=2131034165;
    }
    public static final class color {
        public static final int text_38=2131624284;
        public static final int umeng_socialize_color_group=2131624367;
        public static final int umeng_socialize_comments_bg=2131624368;
        public static final int umeng_socialize_divider=2131624369;
        public static final int umeng_socialize_edit_bg=2131624370;
        public static final int umeng_socialize_grid_divider_line=2131624371;
        public static final int umeng_socialize_list_item_bgcolor=2131624372;
        public static final int umeng_socialize_list_item_textcolor=2131624373;
        public static final int umeng_socialize_text_friends_list=2131624374;
        public static final int umeng_socialize_text_share_content=2131624375;
        public static final int umeng_socialize_text_time=2131624376;
        public static final int umeng_socialize_text_title=2131624377;
        public static final int umeng_socialize_text_ucenter=2131624378;
        public static final int umeng_socialize_ucenter_bg=2131624379;
    }
    public static final class dimen {
        public static final int alphabet_size=2131361885;
        public static final int basic_text_size=2131361894;
        public static final int large_text_size=2131362053;
        public static final int larger_text_size=2131362054;
        public static final int margins_10=2131362063;
        public static final int margins_2=2131362067;
        public static final int margins_3=2131362070;
        public static final int margins_5=2131362073;
        public static final int margins_7=2131362076;
        public static final int small_text_size=2131362207;
        public static final int smaller_text_size=2131362208;
        public static final int smallest_text_size=2131362209;
        public static final int smallest_text_size_tip=2131362210;
        public static final int umeng_socialize_pad_window_height=2131362240;
        public static final int umeng_socialize_pad_window_width=2131362241;
    }
    public static final class drawable {
        public static final int ico_user_share_1=2130838348;
        public static final int ico_user_share_2=2130838349;
        public static final int ico_user_share_3=2130838350;
        public static final int ico_user_share_4=2130838351;
        public static final int umeng_socialize_douban_off=2130838664;
        public static final int umeng_socialize_douban_on=2130838665;
        public static final int umeng_socialize_qq_off=2130838666;
        public static final int umeng_socialize_qq_on=2130838667;
        public static final int umeng_socialize_qzone_off=2130838668;
        public static final int umeng_socialize_qzone_on=2130838669;
        public static final int umeng_socialize_renren_off=2130838670;
        public static final int umeng_socialize_renren_on=2130838671;
        public static final int umeng_socialize_shareboard_item_background=2130838672;
        public static final int umeng_socialize_sina_off=2130838673;
        public static final int umeng_socialize_sina_on=2130838674;
        public static final int umeng_socialize_tx_off=2130838675;
        public static final int umeng_socialize_tx_on=2130838676;
        public static final int umeng_socialize_wechat=2130838677;
        public static final int umeng_socialize_wechat_gray=2130838678;
        public static final int umeng_socialize_wxcircle=2130838679;
        public static final int umeng_socialize_wxcircle_gray=2130838680;
    }
    public static final class id {
        public static final int share_1=2131756099;
        public static final int share_2=2131756100;
        public static final int share_3=2131756101;
        public static final int share_4=2131756102;
        public static final int umeng_socialize_shareboard_image=2131756425;
        public static final int umeng_socialize_shareboard_pltform_name=2131756426;
    }
    public static final class layout {
        public static final int layout_share_bottom=2130968902;
        public static final int umeng_socialize_shareboard_item=2130969055;
    }
    public static final class string {
        public static final int app_name=2131296383;
        public static final int com_facebook_loading=2131296561;
        public static final int umeng_example_home_btn_plus=2131298016;
        public static final int umeng_socialize_back=2131298017;
        public static final int umeng_socialize_cancel_btn_str=2131298018;
        public static final int umeng_socialize_comment=2131298019;
        public static final int umeng_socialize_comment_detail=2131298020;
        public static final int umeng_socialize_content_hint=2131298021;
        public static final int umeng_socialize_friends=2131298022;
        public static final int umeng_socialize_img_des=2131298023;
        public static final int umeng_socialize_login=2131298024;
        public static final int umeng_socialize_login_qq=2131298025;
        public static final int umeng_socialize_msg_hor=2131298026;
        public static final int umeng_socialize_msg_min=2131298027;
        public static final int umeng_socialize_msg_sec=2131298028;
        public static final int umeng_socialize_near_At=2131298029;
        public static final int umeng_socialize_network_break_alert=2131298030;
        public static final int umeng_socialize_send=2131298031;
        public static final int umeng_socialize_send_btn_str=2131298032;
        public static final int umeng_socialize_share=2131298033;
        public static final int umeng_socialize_share_content=2131298034;
        public static final int umeng_socialize_text_add_custom_platform=2131298035;
        public static final int umeng_socialize_text_authorize=2131298036;
        public static final int umeng_socialize_text_choose_account=2131298037;
        public static final int umeng_socialize_text_comment_hint=2131298038;
        public static final int umeng_socialize_text_douban_key=2131298039;
        public static final int umeng_socialize_text_friend_list=2131298040;
        public static final int umeng_socialize_text_loading_message=2131298041;
        public static final int umeng_socialize_text_login_fail=2131298042;
        public static final int umeng_socialize_text_qq_key=2131298043;
        public static final int umeng_socialize_text_qq_zone_key=2131298044;
        public static final int umeng_socialize_text_renren_key=2131298045;
        public static final int umeng_socialize_text_sina_key=2131298046;
        public static final int umeng_socialize_text_tencent_key=2131298047;
        public static final int umeng_socialize_text_tencent_no_connection=2131298048;
        public static final int umeng_socialize_text_tencent_no_install=2131298049;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=2131298050;
        public static final int umeng_socialize_text_tencent_version_no_match=2131298051;
        public static final int umeng_socialize_text_ucenter=2131298052;
        public static final int umeng_socialize_text_unauthorize=2131298053;
        public static final int umeng_socialize_text_visitor=2131298054;
        public static final int umeng_socialize_text_waitting=2131298055;
        public static final int umeng_socialize_text_waitting_message=2131298056;
        public static final int umeng_socialize_text_waitting_qq=2131298057;
        public static final int umeng_socialize_text_waitting_qzone=2131298058;
        public static final int umeng_socialize_text_waitting_redirect=2131298059;
        public static final int umeng_socialize_text_waitting_share=2131298060;
        public static final int umeng_socialize_text_waitting_weixin=2131298061;
        public static final int umeng_socialize_text_waitting_weixin_circle=2131298062;
        public static final int umeng_socialize_text_waitting_yixin=2131298063;
        public static final int umeng_socialize_text_waitting_yixin_circle=2131298064;
        public static final int umeng_socialize_text_weixin_circle_key=2131298065;
        public static final int umeng_socialize_text_weixin_key=2131298066;
        public static final int umeng_socialize_tip_blacklist=2131298067;
        public static final int umeng_socialize_tip_loginfailed=2131298068;
        public static final int umeng_socialize_ucenter_login_title_guide=2131298069;
        public static final int umeng_socialize_ucenter_login_title_platform=2131298070;
        public static final int user_share_tip_1=2131298109;
        public static final int user_share_tip_2=2131298110;
        public static final int user_share_tip_3=2131298111;
        public static final int user_share_tip_4=2131298112;
        public static final int user_share_tip_5=2131298113;
        public static final int user_share_tip_6=2131298114;
        public static final int user_share_tip_7=2131298115;
        public static final int user_share_tip_8=2131298116;
        public static final int user_share_tip_9=2131298117;
    }
    public static final class style {
        public static final int ShareDialog=2131427581;
        public static final int Theme_UMDefault=2131427719;
        public static final int Theme_UMDialog=2131427720;
        public static final int umeng_socialize_action_bar_item_im=2131427852;
        public static final int umeng_socialize_action_bar_item_tv=2131427853;
        public static final int umeng_socialize_action_bar_itemlayout=2131427854;
        public static final int umeng_socialize_divider=2131427855;
        public static final int umeng_socialize_edit_padding=2131427856;
        public static final int umeng_socialize_list_item=2131427857;
        public static final int umeng_socialize_popup_dialog=2131427858;
        public static final int umeng_socialize_shareboard_animation=2131427859;
    }
}
