package com.example.bwappdoor;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050004;
        public static final int button=0x7f050001;
        public static final int buttontext=0x7f050002;
        public static final int select=0x7f050005;
        public static final int transparent=0x7f050000;
        public static final int white=0x7f050003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int itemSize=0x7f060002;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int back=0x7f020001;
        public static final int background=0x7f020002;
        public static final int background2=0x7f020003;
        public static final int background3=0x7f020004;
        public static final int background4=0x7f020005;
        public static final int blackcha=0x7f020006;
        public static final int blackjia=0x7f020007;
        public static final int c_launcher_cirle=0x7f020008;
        public static final int del=0x7f020009;
        public static final int edit=0x7f02000a;
        public static final int first=0x7f02000b;
        public static final int folder=0x7f02000c;
        public static final int help=0x7f02000d;
        public static final int huishou=0x7f02000e;
        public static final int i3=0x7f02000f;
        public static final int ic_launcher=0x7f020010;
        public static final int ic_launcher32=0x7f020011;
        public static final int ic_launcher64=0x7f020012;
        public static final int ic_launcher_cirle=0x7f020013;
        public static final int last=0x7f020014;
        public static final int left=0x7f020015;
        public static final int lock_screen=0x7f020016;
        public static final int rectangle=0x7f020017;
        public static final int repeat=0x7f020018;
        public static final int repeat_white=0x7f020019;
        public static final int right=0x7f02001a;
        public static final int select=0x7f02001b;
        public static final int select2=0x7f02001c;
        public static final int whitecha=0x7f02001d;
        public static final int whitejia=0x7f02001e;
        public static final int zl=0x7f02001f;
    }
    public static final class id {
        public static final int ImageIcon=0x7f09003b;
        public static final int aboutclose=0x7f090003;
        public static final int aboutggclose=0x7f090006;
        public static final int aboutok=0x7f09003a;
        public static final int afterclose=0x7f090028;
        public static final int alluser_title=0x7f090007;
        public static final int always=0x7f090035;
        public static final int autoclose=0x7f09002a;
        public static final int autoclosetime=0x7f09002b;
        public static final int autoclosetimeseekBar1=0x7f09002c;
        public static final int backonly=0x7f090027;
        public static final int backtohome=0x7f090047;
        public static final int blackenabled=0x7f090042;
        public static final int button1=0x7f09000a;
        public static final int button11=0x7f090043;
        public static final int button2=0x7f09000b;
        public static final int closeall=0x7f090045;
        public static final int closesr=0x7f090046;
        public static final int container=0x7f09003e;
        public static final int doorview=0x7f090041;
        public static final int editText=0x7f09000f;
        public static final int float1click=0x7f090025;
        public static final int float2click=0x7f090026;
        public static final int go_help=0x7f09003d;
        public static final int gridView=0x7f09004c;
        public static final int gridView1=0x7f090009;
        public static final int grid_allfloder=0x7f09001c;
        public static final int grid_floderno=0x7f090011;
        public static final int grid_in_floder=0x7f09001e;
        public static final int horizontalScrollView1=0x7f09001b;
        public static final int imageView1=0x7f090000;
        public static final int image_add=0x7f090013;
        public static final int image_del=0x7f090014;
        public static final int image_edit=0x7f090015;
        public static final int image_first=0x7f090016;
        public static final int image_last=0x7f090019;
        public static final int image_left=0x7f090017;
        public static final int image_n1=0x7f090012;
        public static final int image_n3=0x7f09001a;
        public static final int image_right=0x7f090018;
        public static final int imageguanggao=0x7f09003c;
        public static final int layoutxxx=0x7f090008;
        public static final int linearLayout1=0x7f090040;
        public static final int linearLayout2=0x7f090044;
        public static final int linenumber=0x7f090031;
        public static final int linenumber_text=0x7f090030;
        public static final int linenumber_text_zj=0x7f090037;
        public static final int linenumber_zj=0x7f090038;
        public static final int lv_icon=0x7f09000d;
        public static final int lv_item_appname=0x7f09000e;
        public static final int maintext=0x7f09003f;
        public static final int no_top=0x7f090021;
        public static final int noautoclosefloder=0x7f09002e;
        public static final int outclose=0x7f09002d;
        public static final int plain_cb=0x7f090020;
        public static final int pop_imageView=0x7f09004a;
        public static final int pop_textView=0x7f09004b;
        public static final int progress=0x7f09004d;
        public static final int scrollView1=0x7f090004;
        public static final int seekBar1=0x7f090022;
        public static final int seekBar2=0x7f090024;
        public static final int selectall=0x7f09000c;
        public static final int text1=0x7f090048;
        public static final int textView1=0x7f09001d;
        public static final int textView12=0x7f090010;
        public static final int textView2=0x7f090023;
        public static final int textView3=0x7f09001f;
        public static final int textView4=0x7f090029;
        public static final int textView5=0x7f09002f;
        public static final int textabout=0x7f090001;
        public static final int textabout2=0x7f090002;
        public static final int textaboutguanggao=0x7f090005;
        public static final int textsee=0x7f090036;
        public static final int tv_rv=0x7f090049;
        public static final int unresize=0x7f090034;
        public static final int unseeback=0x7f090033;
        public static final int wall=0x7f090032;
        public static final int xxxxxx=0x7f090039;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int aboutguanggao=0x7f030001;
        public static final int alluser_apps=0x7f030002;
        public static final int alluser_apps_list=0x7f030003;
        public static final int blackenabed_apps_list=0x7f030004;
        public static final int editbox_layout=0x7f030005;
        public static final int editfloder=0x7f030006;
        public static final int floatview=0x7f030007;
        public static final int folder_apps_list=0x7f030008;
        public static final int gridview_item=0x7f030009;
        public static final int guanggao=0x7f03000a;
        public static final int help=0x7f03000b;
        public static final int main=0x7f03000c;
        public static final int main_wallpaper=0x7f03000d;
        public static final int myspinner=0x7f03000e;
        public static final int myspinner_dropdown=0x7f03000f;
        public static final int n_show=0x7f030010;
        public static final int pop_item=0x7f030011;
        public static final int popwindow=0x7f030012;
        public static final int progress=0x7f030013;
    }
    public static final class raw {
        public static final int aboutguanggao=0x7f040000;
        public static final int help=0x7f040001;
        public static final int help2=0x7f040002;
        public static final int helptwo=0x7f040003;
    }
    public static final class string {
        public static final int allsetting=0x7f070014;
        public static final int app_name=0x7f070001;
        public static final int backtohome=0x7f070006;
        public static final int blackadd=0x7f070009;
        public static final int blackdel=0x7f07000a;
        public static final int blackdoor=0x7f070008;
        public static final int blackdoor_floder_add=0x7f070011;
        public static final int blackdoor_floder_del=0x7f070012;
        public static final int blackdoormode1=0x7f07000f;
        public static final int blackdoormode2=0x7f070010;
        public static final int blackdoormodechange=0x7f07000d;
        public static final int button=0x7f070002;
        public static final int closeall=0x7f070004;
        public static final int closesr=0x7f070005;
        public static final int hello=0x7f070000;
        public static final int others=0x7f07000e;
        public static final int outtime=0x7f070007;
        public static final int setting=0x7f070003;
        public static final int stingall=0x7f070017;
        public static final int stingcancel=0x7f070015;
        public static final int stingok=0x7f070016;
        public static final int stringclose=0x7f070018;
        public static final int whiteadd=0x7f07000b;
        public static final int whitedel=0x7f07000c;
        public static final int zlml=0x7f070013;
    }
    public static final class style {
        public static final int BasicButtonStyle=0x7f080005;
        public static final int DialogWindowTitle=0x7f08000a;
        public static final int DialogWindowTitle_DeviceDefault=0x7f08000b;
        public static final int MyEditbloder=0x7f080006;
        public static final int My_Theme1=0x7f080007;
        public static final int My_Theme2=0x7f080008;
        public static final int NoButtonStyle=0x7f080004;
        public static final int Theme_DeviceDefault_Dialog=0x7f08000c;
        public static final int Tr=0x7f080002;
        public static final int Transparent=0x7f080009;
        public static final int Wall=0x7f080001;
        public static final int add_dialog=0x7f080003;
        public static final int animation=0x7f080000;
    }
}
