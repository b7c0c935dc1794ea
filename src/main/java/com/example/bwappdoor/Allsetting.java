/*
 * Builds a settings dialog over the main activity. onCreate inflates the float-view layout, and
 * onCreateView2 loads each stored value from the activity's allinfo store into checkboxes, seek
 * bars and two spinners, using fixed defaults when a value is "". The exception-folder list is
 * staged in the activity's lsinfo store under "autoclosesql" while the dialog is open. It is
 * copied back to allinfo only when the confirm button saves. Seek bar listeners keep the icon
 * preview and labels current, but nothing is persisted until confirm writes every control into
 * allinfo, calls save and dismisses.
 */
package com.example.bwappdoor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Allsetting extends Dialog {
	MainActivity fatheractivity;
	View view;
	/**
	 * Parallel lists: index i of checkboxlist belongs to the setting key at index i of
	 * checkboxvaluelist. checkSet fills them together and checksave reads them together.
	 */
	List<CheckBox> checkboxlist = new ArrayList<CheckBox>();
	List<String> checkboxvaluelist = new ArrayList<String>();

	AllInfo n_info;
	public Context mcontext;
	TextView textview;
	TextView textview2;
	ImageView imageview; 
	SeekBar seekbar1;
	SeekBar seekbar2;
	CheckBox cb1;
	CheckBox cb2;
	CheckBox canautoclose;
	CheckBox backonly;	
	
	Spinner spinner1;
	Spinner spinner2;
	/**
	 * 下拉列表选项
	 */
	private String[] mCounties = { "什么都不做","锁屏" ,"激活<黑白门>","最后2个应用间跳转(桌面、黑白门除外)"};
	/**
	 * 下拉列表的数据源
	 */
	private List<String> allCounties = new ArrayList<String>();
	/**下拉列表的ArrayAdapter**/
	private ArrayAdapter Adapter1;
	private ArrayAdapter Adapter2;

	/**在下拉列表上显示的项目标题**/
	private String result = "你选择的是：";
	Button but1;
	Button but2;
	String msg="Allsetting";
	
	
	SeekBar linenumber;
	TextView linenumber_text;
	SeekBar linenumber_zj;
	TextView linenumber_text_zj;
	
	TextView autoclosetimeshow;
	SeekBar autoclosetime;
	
	Button noautoclosefloder;

	/**
	 * No views are built here; onCreate does that when the dialog is first shown.
	 */
	public Allsetting(MainActivity fatheractivity) {
		super(fatheractivity);
		this.fatheractivity = fatheractivity;
	}

    /**
     * Finds the checkbox, registers it with its key for checksave, and checks it unless Getvalue
     * gives "". Registering the same id twice adds a second entry, and both entries are written
     * back on save.
     */
    public void checkSet(View fview,int id,String valuename){
            CheckBox newcheckbox;
            newcheckbox=(CheckBox)fview.findViewById(id);
            checkboxlist.add(newcheckbox);
            checkboxvaluelist.add(valuename);
            if (n_info.Getvalue(valuename)=="")
            {
           	 newcheckbox.setChecked(false);
            }
            else
            {
           	 newcheckbox.setChecked(true);
            }   	
    }
    /**
     * Writes "on" for each checked box and "" for each unchecked one, in registration order. It
     * only changes n_info in memory; the caller must still call save.
     */
    public void checksave(){
        for(int i=0;i<checkboxlist.size();i++)
        {
       	 CheckBox newcheckbox=checkboxlist.get(i);
       	 if (newcheckbox.isChecked())
       	 {
       		 n_info.Setvalue(checkboxvaluelist.get(i), "on");
       	 }
       	 else
       	 {
       		 n_info.Setvalue(checkboxvaluelist.get(i), "");
       	 }
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(fatheractivity);

		
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = inflater.inflate(R.layout.floatview, null);
		// Wires every view before it is attached; it reads fatheractivity.allinfo, so the activity
		// must already hold that store.
		onCreateView2();
		setContentView(view);
	}

	/**
	 * Unscaled source icon. redraw scales it afresh each time, so repeated resizing does not
	 * compound.
	 */
	Bitmap bitmapold;
    public void onCreateView2() {

    	mcontext=fatheractivity;
		// n_info is the activity's own allinfo object, so every Setvalue here changes the
		// activity's settings directly.
		n_info=fatheractivity.allinfo;
	
		imageview = (ImageView)view.findViewById(R.id.imageView1);
		cb1=(CheckBox)view.findViewById(R.id.plain_cb) ;		
	   	 // The sense is inverted: "" means the float view is shown (checked); confirm writes "" or
	   	 // "no".
	   	 if (n_info.Getvalue("floatshow")=="")
	   	 {
	   		 cb1.setChecked(true);
	   	 }
	   	 else
	   	 {
	   		 cb1.setChecked(false);
	   	 }
    	seekbar1 = (SeekBar) view.findViewById(R.id.seekBar1);
    	seekbar1.setOnSeekBarChangeListener(new SeekBarListener1());
    	// Range 0..255 matches ImageView.setAlpha(int) in redraw; the default is 80 when nothing
    	// is stored.
    	seekbar1.setMax(255);
        if (n_info.Getvalue("floatAlpha")=="")
        {
       	seekbar1.setProgress(80);
        }
        else
        {
       	// Integer.valueOf throws NumberFormatException if the stored text is not a number.
       	seekbar1.setProgress(Integer.valueOf(n_info.Getvalue("floatAlpha")));
        }
    	
		seekbar2 = (SeekBar) view.findViewById(R.id.seekBar2);
		seekbar2.setOnSeekBarChangeListener(new SeekBarListener2());
		// Size 0..100, default 35; redraw multiplies it by the squared onepoint value to get
		// pixels.
		seekbar2.setMax(100);
        if (n_info.Getvalue("floatsize")=="")
        {
       	seekbar2.setProgress(35);
        }
        else
        {
       	seekbar2.setProgress(Integer.valueOf(n_info.Getvalue("floatsize")));
        }
     
	    
		
		//初始化下拉菜单值
	    int i;
	    // Both spinners share this one list, so a position means the same action in either
	    // spinner.
	    for (i=0;i<mCounties.length;i++)
	    {
	    allCounties.add(mCounties[i]);
	    }
	    
	    //初始化一个下拉菜单.
	    spinner1 = (Spinner)view.findViewById(R.id.float1click);
		spinner2 = (Spinner)view.findViewById(R.id.float2click);
		
		Adapter1 = new ArrayAdapter(fatheractivity, R.layout.myspinner, allCounties);		
		Adapter1.setDropDownViewResource(R.layout.myspinner_dropdown);
		spinner1.setAdapter(Adapter1);
		
		Adapter2 = new ArrayAdapter(fatheractivity, R.layout.myspinner, allCounties);	
		Adapter2.setDropDownViewResource(R.layout.myspinner_dropdown);
		spinner2.setAdapter(Adapter2);
		
		// Unlike the other settings, these have no "" fallback, so the store must already hold a
		// number. The number is used as a position in mCounties.
		int int1=Integer.valueOf(n_info.Getvalue("float1click"));
		spinner1.setSelection(int1);
		int1=Integer.valueOf(n_info.Getvalue("float2click"));
		spinner2.setSelection(int1);
		
		// Each call loads one on/off flag stored under the listed key; all seven are written back
		// together by checksave.
		checkSet(view,R.id.backonly,"backonly");
		checkSet(view,R.id.unseeback,"unseeback");
		checkSet(view,R.id.always,"always");	
		checkSet(view,R.id.textsee,"textsee");

		checkSet(view,R.id.no_top,"no_top");
		checkSet(view,R.id.wall,"wall");
		checkSet(view,R.id.unresize,"unresize");
		
        cb2=(CheckBox)view.findViewById(R.id.afterclose) ;		
	   	 // Inverted like floatshow: "" checks the box, and confirm stores "no" when it is
	   	 // unchecked.
	   	 if (n_info.Getvalue("afterclose")=="")
	   	 {
	   		cb2.setChecked(true);
	   	 }
	   	 else
	   	 {
	   		cb2.setChecked(false);
	   	 }

	   	canautoclose=(CheckBox)view.findViewById(R.id.autoclose) ;
	   	autoclosetimeshow=(TextView)view.findViewById(R.id.autoclosetime);
	   	autoclosetime=(SeekBar)view.findViewById(R.id.autoclosetimeseekBar1);
	   	noautoclosefloder=(Button)view.findViewById(R.id.noautoclosefloder);
	   	
       // Checked for any stored value other than ""; confirm writes "ok" or "".
       canautoclose.setChecked(n_info.Getvalue("autoclose")!="");
       // Minutes 0..60. The listener raises 0 to 1, and the default of 1 applies when nothing is
       // stored.
       autoclosetime.setMax(60);
       autoclosetime.setOnSeekBarChangeListener(new SeekBarListenerautoclose());
       if (n_info.Getvalue("autoclosetime")==""){
    	   autoclosetime.setProgress(1);
       }
       else
       {
    	   autoclosetime.setProgress(Integer.valueOf(n_info.Getvalue("autoclosetime")));   
       }
       
       
       //配置不需要自动关闭的目录的值
       fatheractivity.lsinfo.Setvalue("autoclosesql",n_info.Getvalue("autoclosesql"));
   		// "autoclosesql" holds comma-separated blackdoordir ids that are placed in an IN clause;
   		// the names come back in indexid order.
   		List<String> floderid_noname=fatheractivity.mydate.getlistfromSql("select dirname from blackdoordir where (id in (" + fatheractivity.lsinfo.Getvalue("autoclosesql") +")) order by indexid");
   		String buttonstr="";
   		// Joins the names with ";" for the button label, e.g. names A and B give "A;B". With no
   		// match, the label falls back to a prompt.
   		for (i=0;i<floderid_noname.size();i++)
   			 {
   				 if (buttonstr=="")
   				 {
   					buttonstr=buttonstr+floderid_noname.get(i); 
   				 }
   				 else
   				 {
   					buttonstr=buttonstr+";"+floderid_noname.get(i);
   				 }
   			 }	
   		if (buttonstr=="") {buttonstr="点击选择例外目录";}
   		noautoclosefloder.setText(buttonstr.toString());
   		noautoclosefloder.setOnClickListener(new View.OnClickListener() {
   			
   			@Override
   			public void onClick(View v) {
   				
   		        //获取列表中的所有信息
   				String sqltext=fatheractivity.lsinfo.Getvalue("autoclosesql");
   		
   				// allfloder and allfloderid come from two queries with the same ORDER BY, so index
   				// i in each list is taken to be the same row.
   				List<String> allfloderid_no=fatheractivity.mydate.getlistfromSql("select id from blackdoordir where (id in (" + sqltext +")) order by indexid");
   				final List<String> allfloder=fatheractivity.mydate.getlistfromSql("select dirname from blackdoordir order by indexid");
   				final List<String> allfloderid=fatheractivity.mydate.getlistfromSql("select id from blackdoordir order by indexid");
   				 String[] allflodering = allfloder.toArray(new String[allfloder.size()]); 
   		
   				final List ListItems = new ArrayList();
   				 final boolean [] selected=new boolean[allflodering.length] ;
   				 int i;
   				 // Ticks each folder whose id is already excluded, e.g. working list "3,7" with
   				 // ids [1,3,5,7] gives [false,true,false,true].
   				 for (i=0;i<selected.length;i++)
   				 {
   					 if (allfloderid_no.indexOf(allfloderid.get(i))>-1)
   					 {
   						selected[i]=true; 
   					 }
   					 else
   					 {
   						 selected[i]=false;
   					 }
   					 
   				 }
   				 
   				 
   				AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
   			    builder.setTitle("请选择例外的目录：");  
   			    
   			    builder.setMultiChoiceItems(allflodering, selected,  
   			      new DialogInterface.OnMultiChoiceClickListener() {

   			       // Keeps selected in step with the ticks so the confirm handler reads the final
   			       // choice.
   			       public void onClick(DialogInterface dialog, int which,  
   			         boolean isChecked) {  
   			        if (isChecked) {  
   			         selected[which]=true;
   			        }else  
   			         {selected[which]=false;}
   			       }
   			      });

   			    // The confirm action is attached as the negative button and the cancel action as
   			    // the positive one.
   			    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

   			     // A new listener, and so an empty str, is created each time the picker opens.
   			     String str = "";
   			     
   			     
   			     public void onClick(DialogInterface dialog, int which) {
   			    	int i;
   			    	  
   			       // Rebuilds the id list from the ticks, e.g. [false,true,false,true] over ids
   			       // [1,3,5,7] gives "3,7". With no ticks, "" is stored.
   			       for (i=0;i<allfloderid.size();i++){
   			    	   if (selected[i]){
   			    		   if (str=="")
   			    		   {
   			    		   str+=allfloderid.get(i);
   			    		   }
   			    		   else {
   			    		   str+=","+allfloderid.get(i);
   			    		   }
   			    	   }
   			       }  			       
   			    		   
        		  // Only the working copy in lsinfo changes; allinfo gets it when the whole dialog
        		  // is confirmed.
        		  fatheractivity.lsinfo.Setvalue("autoclosesql",str);
        		  List<String> floderid_noname=fatheractivity.mydate.getlistfromSql("select dirname from blackdoordir where (id in (" + fatheractivity.lsinfo.Getvalue("autoclosesql") +")) order by indexid");

        			  String buttonstr="";
              		// Same label rebuild as when the dialog opens, so the button shows the new
              		// choice at once.
              		for (i=0;i<floderid_noname.size();i++)
           			 {
           				 if (buttonstr=="")
           				 {
           					buttonstr=buttonstr+floderid_noname.get(i); 
           				 }
           				 else
           				 {
           					buttonstr=buttonstr+";"+floderid_noname.get(i);
           				 }
           			 }	
              		if (buttonstr=="") {buttonstr="点击选择例外目录";}
        		
   			     noautoclosefloder.setText(buttonstr.toString());
   			     }  
   			    }); 
   			    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

   			     public void onClick(DialogInterface dialog, int which) {
   			     }});

   			    builder.create().show();
   				 
   				
   			}
   		});
		
		
		linenumber_text=(TextView)view.findViewById(R.id.linenumber_text);
		linenumber=(SeekBar)view.findViewById(R.id.linenumber);
		// Icons per row, 1..10 once the listener raises 0 to 1; the default is 4.
		linenumber.setMax(10);
		linenumber.setOnSeekBarChangeListener(new SeekBarlinenumber());
        if (n_info.Getvalue("linenumber")==""){
     	   linenumber.setProgress(4);
        }
        else
        {
     	   linenumber.setProgress(Integer.valueOf(n_info.Getvalue("linenumber")));   
        }
		
		
		linenumber_text_zj=(TextView)view.findViewById(R.id.linenumber_text_zj);
		// Second per-row count, stored under linenumber_zj, with the same range and default.
		linenumber_zj=(SeekBar)view.findViewById(R.id.linenumber_zj);
		linenumber_zj.setMax(10);
		linenumber_zj.setOnSeekBarChangeListener(new SeekBarlinenumberzj());
        if (n_info.Getvalue("linenumber_zj")==""){
     	   linenumber_zj.setProgress(4);
        }
        else
        {
     	   linenumber_zj.setProgress(Integer.valueOf(n_info.Getvalue("linenumber_zj")));   
        }
		
		
		but1=(Button)view.findViewById(R.id.aboutclose);
		but1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without writing to n_info, though lsinfo keeps any list edited in the
				// picker.
				Allsetting.this.dismiss();
			}
		});
		
		
		but2=(Button)view.findViewById(R.id.aboutok);
		but2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
                // Confirm copies every control into n_info, then checksave adds the checkbox
                // flags, and only then does save persist them all.
                n_info.Setvalue("floatAlpha", String.valueOf(seekbar1.getProgress()));  
                n_info.Setvalue("floatsize", String.valueOf(seekbar2.getProgress()));
                
            	 if (cb1.isChecked())
            	 {
            		 n_info.Setvalue("floatshow","");
            	 }
            	 else
            	 {
            		 n_info.Setvalue("floatshow","no");
            	 }

                 if (cb2.isChecked())
            	 {
            		 n_info.Setvalue("afterclose","");
            	 }
            	 else
            	 {
            		 n_info.Setvalue("afterclose","no");
            	 }
                
                n_info.Setvalue("float1click", String.valueOf(spinner1.getSelectedItemPosition()));  
                n_info.Setvalue("float2click", String.valueOf(spinner2.getSelectedItemPosition()));  

           	 if (canautoclose.isChecked())
        	 {
        		 n_info.Setvalue("autoclose","ok");
        	 }
        	 else
        	 {
        		 n_info.Setvalue("autoclose","");
        	 }
        	 
               n_info.Setvalue("autoclosetime", String.valueOf(autoclosetime.getProgress()));  
               n_info.Setvalue("autoclosesql", fatheractivity.lsinfo.Getvalue("autoclosesql")); 
               
               n_info.Setvalue("linenumber", String.valueOf(linenumber.getProgress()));  
               n_info.Setvalue("linenumber_zj", String.valueOf(linenumber_zj.getProgress()));  
                
	               checksave();
				n_info.save(mcontext);
				
				
				// n_info is saved before the activity page is reopened and before
				// W.floatviewchange is called.
				fatheractivity.openpage();
				
				W.floatviewchange(fatheractivity);
				Allsetting.this.dismiss();
			
			}
		});
        
        //获得一个原图bitmap，用于强制放大使用
    	bitmapold=DrawBitmap.whiteiconcirle(mcontext);
    	redraw();
	}
	
	
    /**
     * Stays false while onCreateView2 sets the initial progress values, so listener callbacks
     * fired then do not redraw before bitmapold exists.
     */
    boolean haveone=false;
    
    public void redraw(){ 
		// Squares lsinfo's onepoint, e.g. 2 gives 4; with size 35, the target is 140 px square.
		int myone=Integer.valueOf(fatheractivity.lsinfo.Getvalue("onepoint"));
		myone=myone*myone*1;
	    //获得需要缩放的图片bitmap，用于强制放大使用  	
        Bitmap bitmapOrg;
        
        haveone=true;
      	bitmapOrg= bitmapold;  	

      	int width = bitmapOrg.getWidth();  
      	// Height is read from getWidth too, so the scale treats the source as square.
      	int height = bitmapOrg.getWidth();  
      	
           // Raising 0 to 1 keeps the target size above 0. This setProgress re-enters redraw once
           // through the listener.
           if (seekbar2.getProgress()==0)
           { seekbar2.setProgress(1);}   //防止缩放后尺寸为0
      // 设置想要的大小  
      	int newWidth = myone*seekbar2.getProgress();    
      	int newHeight = myone*seekbar2.getProgress();  
      	// 计算缩放比例  

      	float scaleWidth = ((float) newWidth) / width;  
      	float scaleHeight = ((float) newHeight) / height;  
      	// 取得想要缩放的matrix参数  
      	Matrix matrix = new Matrix();  
      	matrix.postScale(scaleWidth, scaleHeight);  
      	// 得到新的图片  
      	Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,  
      	  height, matrix, true);  
      	BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);  
      	imageview.setImageDrawable(bmd); 
      	// CENTER shows the bitmap at its own size, so the preview reflects the computed pixels.
      	imageview.setScaleType(ImageView.ScaleType.CENTER);
      	// Applies the 0..255 alpha from seekbar1 so the preview matches the chosen transparency.
      	imageview.setAlpha(seekbar1.getProgress());
      	  	
    }
    
    
	@Override
	public void onStart() {
		
		super.onStart();
		

	}
	
	

	/**
	 * Opens the named file in the app's private files directory and decodes it. It returns null on
	 * an IOException, such as a missing file, or when decoding fails.
	 */
	public static Bitmap getLoacalBitmap(Context context,String url) {
	         Bitmap bitmap=null;
	    	try {
	    	 // 从文件获取一个输入流
	    	 FileInputStream fis = context.openFileInput(url);
	    	 //把流转化为Bitmap图片        

	    	  bitmap = BitmapFactory.decodeStream(fis);        
	    	  fis.close();

	    	  }
	    	 catch (IOException e) {
	    		 e.printStackTrace();
	    	  }
	    	
	    	return bitmap;

	    	}
	

    /**
     * Redraws on any change, whether from the user or from setProgress, but only once haveone is
     * set.
     */
    private class SeekBarListener1 implements SeekBar.OnSeekBarChangeListener {
  	  @Override
  	  public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
          if (haveone)   {redraw();}
  	  }
  
  	  @Override
  	  public void onStartTrackingTouch(final SeekBar seekBar) {
  	  }
  
  	  @Override
  	  public void onStopTrackingTouch(final SeekBar seekBar) {
  	  }
    }
  
    
    
    /**
     * Same as SeekBarListener1, for the size bar.
     */
    private class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    	  @Override
    	  public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
            if (haveone)   {redraw();}
    	  }
    
    	  @Override
    	  public void onStartTrackingTouch(final SeekBar seekBar) {
    	  }
    
    	  @Override
    	  public void onStopTrackingTouch(final SeekBar seekBar) {
    	  }
      }


    private class SeekBarListenerautoclose implements SeekBar.OnSeekBarChangeListener {
    	  @Override
    	  public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
        // Raising 0 to 1 fires this listener again, so the label ends up showing 1 minute.
        if (progress==0)  {seekBar.setProgress(1);progress=1;}

        	  String showstring="等待时间:" ;
      		showstring+=String.valueOf(progress)+"分钟";
      		autoclosetimeshow.setText(showstring.toString());
      		  
    	  }
    
    	  @Override
    	  public void onStartTrackingTouch(final SeekBar seekBar) {
    	  }
    
    	  @Override
    	  public void onStopTrackingTouch(final SeekBar seekBar) {
    	  }
      }
  
    
    private class SeekBarlinenumber implements SeekBar.OnSeekBarChangeListener {
  	  @Override
  	  public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
        // Same raise from 0 to 1 as the auto-close bar, so the per-row label never shows 0.
        if (progress==0)  {seekBar.setProgress(1);progress=1;}
  
        	String showstring="每行显示" ;
          showstring+=String.valueOf(progress)+"个图标";
          linenumber_text.setText(showstring.toString());
    		  
  	  }
  
  	  @Override
  	  public void onStartTrackingTouch(final SeekBar seekBar) {
  	  }
  
  	  @Override
  	  public void onStopTrackingTouch(final SeekBar seekBar) {
  	  }
    }
	
    
    private class SeekBarlinenumberzj implements SeekBar.OnSeekBarChangeListener {
    	  @Override
    	  public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
          // Same floor of 1 as the first per-row bar.
          if (progress==0)  {seekBar.setProgress(1);progress=1;}

        	  String showstring="增减界面每行显示" ;
            showstring+=String.valueOf(progress)+"个图标";
            linenumber_text_zj.setText(showstring.toString());
    		  
    	  }
    
    	  @Override
    	  public void onStartTrackingTouch(final SeekBar seekBar) {
    	  }
    
    	  @Override
    	  public void onStopTrackingTouch(final SeekBar seekBar) {
    	  }
      }

}
