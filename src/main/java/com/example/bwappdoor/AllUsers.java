/*
 * Shows a grid of packages for one of several list pages (black list or white list, add or delete,
 * or the same inside an open folder) and applies the user's selection to that list. onCreate picks
 * the page from the "iwant" value, loads the package names for it from DatabaseHelper, and wraps
 * each name in an ApplicationInfo2 whose classname "select" marks it as chosen. The first cell
 * drawn with a measured icon starts a background PullLoader that fills the title and icon caches.
 * The OK button collects the chosen names into outlists and runs a ShowProgressDialog whose
 * per-item and end callbacks do the work and then finish the activity.
 */
package com.example.bwappdoor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class AllUsers extends Activity{

	Context mcontext;
	TextView mytitle;
	/**
	 * Background colours that setselect switches between for unselected and selected cells.
	 */
	int oldcolor;
	int selectcolor;
	public GridView gridview;
	/**
	 * Page name that both the title and the OK handler branch on; onCreate may replace it with a
	 * folder page.
	 */
	String thetop;
	/**
	 * Reset before each dialog, set by per-item steps that changed a package, and read in
	 * do_end_show to decide whether to call the W refresh methods.
	 */
	boolean ischange=false;
	public DatabaseHelper mydate;
	public List<ApplicationInfo2> showPackageInfos2;
	private CommonAdapter<ApplicationInfo2> gridviewAdapter;
	/**
	 * Next indexid given to a package added into the open folder.
	 */
	int maxi=1;
	
	AllInfo allinfo;
	/**
	 * Package names selected when OK was pressed; rebuilt on every press and indexed by the
	 * dialog's positions.
	 */
	List<String> outlists=new ArrayList<String>();
	AllInfo lsinfo;
	/**
	 * Icon width in pixels, 0 until a cell has been measured; used as the size for cached bitmaps.
	 */
	int new_size=0;
	
	MemoryCache memoryCache=new MemoryCache();
	
	/**
	 * Title cache passed to A.gettitlefrommemory by both the adapter and PullLoader.
	 */
	AllInfo packagetitle=new AllInfo();
	
	@Override
	public void onDestroy(){
		// Closes the database and drops cached icons before the activity goes away.
		mydate.close();
		memoryCache.clear();
		super.onDestroy();
	}
	
	public void full_memory(int new_size){
		PullLoader p;
		p=new PullLoader(new_size);
		// A single-thread executor runs the loader off the UI thread; shutdown lets the submitted
		// task finish and then ends the thread.
		ExecutorService executorService = Executors.newFixedThreadPool(1);
		executorService.submit(p);
		executorService.shutdown();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext=this;
		Myapp fatherapp=(Myapp)getApplicationContext();
		allinfo=fatherapp.getappinfo();
		lsinfo=fatherapp.getlsinfo();
		setContentView(R.layout.alluser_apps);
		mytitle=(TextView)findViewById(R.id.alluser_title);
		
		thetop=lsinfo.Getvalue("iwant");
		mytitle.setText(thetop.toString());
		mydate=new DatabaseHelper(this);
		
		List<String> lslist=new ArrayList<String>();
		String pagename=thetop;
		// These page checks are separate ifs in sequence, so a pagename rewritten to a folder page
		// here is picked up by the folder blocks below. For example, black-add with a folder open
		// skips this query, becomes blackdoor_floder_add, and loads its list there.
		if(pagename.equals(getString(R.string.blackadd))){
			if(allinfo.Getvalue("shuaxinliebiao")!=""){
				A.reallapplist(this);
			}
			if(lsinfo.Getvalue("openfloder")==""){
				// Candidate packages are the alluser rows whose iis column is empty or null.
				lslist=mydate.getfilelist("alluser", "packagename","((iis='') or (iis is null))", null);
			}else{
				
				pagename=getString(R.string.blackdoor_floder_add);
			}
		}
		if(pagename.equals(getString(R.string.blackdel))){
			if(lsinfo.Getvalue("openfloder")==""){
				// The black list is shown in its stored indexid order.
				lslist=mydate.getfilelist("blackdoor", "packagename", null, "indexid");
			}else{
				pagename=getString(R.string.blackdoor_floder_del);
			}
		}
		if(pagename.equals(getString(R.string.whiteadd))){
			if(allinfo.Getvalue("shuaxinliebiao")!=""){
				A.reallapplist(this);
			}
			lslist=mydate.getfilelist("alluser", "packagename","((iis='') or (iis is null))", null);
		}
		if(pagename.equals(getString(R.string.whitedel))){
			lslist=mydate.getfilelist("whitedoor", "packagename", null, "indexid");
		}
		if(pagename.equals(getString(R.string.blackdoor_floder_add))){
			if(allinfo.Getvalue("shuaxinliebiao")!=""){
				A.reallapplist(this);
			}
			lslist=mydate.getfilelist("alluser", "packagename","((iis='') or (iis is null))", null);
		}
		if(pagename.equals(getString(R.string.blackdoor_floder_del))){
			// Only packages whose parentdir equals the open folder's value, placed into the SQL
			// without quotes.
			lslist=mydate.getfilelist("blackdoor", "packagename","(parentdir="+lsinfo.Getvalue("openfloder")+")", "indexid");
		}
		// OK works on the page that was loaded, a folder's one when a folder is open.
		thetop=pagename;
		
		// Every entry starts with classname "" so nothing is selected on open.
		showPackageInfos2 = new ArrayList<ApplicationInfo2>();
		showPackageInfos2.clear();
		for(int i=0;i<lslist.size();i++){
			ApplicationInfo2 a1=new ApplicationInfo2();
			a1.packagename=lslist.get(i);
			a1.type="package";
			a1.classname="";
			showPackageInfos2.add(a1);
		}
		gridview = (GridView) findViewById(R.id.gridView1);
		oldcolor=getResources().getColor(R.color.white);
		selectcolor=getResources().getColor(R.color.select);
		// The column count comes from the linenumber_zj setting as text; a non-numeric value makes
		// Integer.valueOf throw.
		gridview.setNumColumns(Integer.valueOf(allinfo.Getvalue("linenumber_zj")));
		gridview.setBackgroundColor(oldcolor);
		gridview.setAdapter(gridviewAdapter = new CommonAdapter<ApplicationInfo2>(this,showPackageInfos2,R.layout.alluser_apps_list) {


			@Override
			public void convert(ViewHolder helper, final ApplicationInfo2 mypackage)
			{
				ImageView iv=(ImageView)helper.getView(R.id.lv_icon);
				TextView tv=(TextView)helper.getView(R.id.lv_item_appname);
				iv.setImageBitmap(A.getbitmapfrommemory(mypackage.packagename,AllUsers.this,
						memoryCache,new_size));
				tv.setText(A.gettitlefrommemory(mypackage.packagename,AllUsers.this,packagetitle));
				
				// Recycled cell views are repainted from the item's own state so a reused view
				// does not keep another item's highlight.
				setselect(helper.getConvertView(),mypackage.classname.toString());
				// once the icon size is known, preload the remaining icons and titles
				if((new_size==0)&&(iv.getMeasuredWidth()>0)){
					new_size=iv.getMeasuredWidth();
					full_memory(new_size);
				}
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final ApplicationInfo2 app = (ApplicationInfo2) parent
						.getItemAtPosition(position);

				// Toggles the item between "" and "select" and repaints only the clicked cell.
				if(app.classname=="select"){
					app.classname="";
				}else{
					app.classname="select";
				}
				setselect(view,app.classname.toString());
			}
		});
		Button  but1=(Button)findViewById(R.id.button1);
		but1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				
				finish();
			}
		});
		Button butselectall=(Button)findViewById(R.id.selectall);
		butselectall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Marks every item, then notifies the adapter so all visible cells are redrawn as
				// selected.
				for(int i=0;i<showPackageInfos2.size();i++){
					showPackageInfos2.get(i).classname="select";
				}
				((BaseAdapter)gridview.getAdapter()).notifyDataSetChanged();
				
			}
		});
		Button but2=(Button) findViewById(R.id.button2);
		but2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				outlists.clear();
				for(int i=0;i<showPackageInfos2.size();i++){
					final ApplicationInfo2 app=showPackageInfos2.get(i);
					if(app.classname=="select"){
						outlists.add(app.packagename);
					}
				}
				// Each page branch builds a ShowProgressDialog with outlists.size() as its count;
				// do_showd_round gets a position into outlists and do_end_show runs the refresh
				// and closes the page.
				if(thetop.equals(getString(R.string.blackadd))){
					ischange=false;
					ShowProgressDialog rDialog=new ShowProgressDialog(mcontext,"提示","请稍候..",
								outlists.size()){

						@Override
						public void do_end_show() {
							if(ischange){
								W.reallenable(AllUsers.this);
								W.reblackdoor(AllUsers.this);
							}
							finish();
						}
	
						@Override
						public void do_showd_round(int position) {
							// A name is recorded in the black list only if the package exists and
							// disabling it succeeds.
							if(C.havepackagename(outlists.get(position), mcontext)){
								if(C.disablepackagename(outlists.get(position), mcontext)){
									mydate.addblackdoor(outlists.get(position));
									ischange=true;
								}
							}
						}
						
					};
					rDialog.showR();
				}
				if(thetop.equals(getString(R.string.blackdel))){
					ischange=false;
					ShowProgressDialog rDialog=new ShowProgressDialog(mcontext,"提示","请稍候..",
							outlists.size()){

					@Override
					public void do_end_show() {
						if(ischange){
							W.reallenable(AllUsers.this);
							W.reblackdoor(AllUsers.this);
						}
				        finish();
					}

					@Override
					public void do_showd_round(int position) {
						// An installed package is removed from the list only after enabling it
						// succeeds; a package that is no longer installed is removed directly.
						if(C.havepackagename(outlists.get(position), mcontext)){
							if(C.enablepackagename(outlists.get(position), mcontext)){
								mydate.delblackdoor(outlists.get(position));
								ischange=true;
							}
						}else{
							mydate.delblackdoor(outlists.get(position));
							ischange=true;
						}
					}
					
					};
					rDialog.showR();
				}
				if(thetop.equals(getString(R.string.blackdoor_floder_add))){
					ischange=false;
					// Finds the largest indexid in the open folder so new entries go after it: no
					// rows gives 1, a maximum of 4 gives 5, and three added packages then get 5, 6
					// and 7 in selection order.
					List<String> maxis=mydate.getfilelist("blackdoor", "max(indexid)","parentdir="+lsinfo.Getvalue("openfloder") , null);
					
					if(maxis.size()==0){
						maxi=1;
					}else{
						maxi=Integer.valueOf(maxis.get(0))+1;
					}
					ShowProgressDialog rDialog=new ShowProgressDialog(mcontext,"提示","请稍候..",
								outlists.size()){

						@Override
						public void do_end_show() {
							
							if(ischange){
								W.reallenable(AllUsers.this);
								W.reblackdoor(AllUsers.this);
							}
							finish();
						}
	
						@Override
						public void do_showd_round(int position) {
							
							if(C.havepackagename(outlists.get(position), mcontext)){
								if(C.disablepackagename(outlists.get(position), mcontext)){
									mydate.addblackdoor(outlists.get(position));
									// After the plain add, this moves the row into the open folder
									// at position maxi. maxi only advances on success, so the
									// numbers stay consecutive.
									mydate.do_execsql("update blackdoor set indexid="
											+String.valueOf(maxi)+",parentdir="+ lsinfo.Getvalue("openfloder")
												+" where packagename='"+ outlists.get(position)+"'");
									maxi++;
									ischange=true;
								}
							}
							
						}
						
					};
					rDialog.showR();
				}
				if(thetop.equals(getString(R.string.blackdoor_floder_del))){
					ischange=false;
					ShowProgressDialog rDialog=new ShowProgressDialog(mcontext,"提示","请稍候..",
							outlists.size()){

					@Override
					public void do_end_show() {
						if(ischange){
							W.reallenable(AllUsers.this);
							W.reblackdoor(AllUsers.this);
						}
				        finish();
					}

					@Override
					public void do_showd_round(int position) {
						if(C.havepackagename(outlists.get(position), mcontext)){
							if(C.enablepackagename(outlists.get(position), mcontext)){
								mydate.delblackdoor(outlists.get(position));
								ischange=true;
							}
						}else{
							mydate.delblackdoor(outlists.get(position));
							ischange=true;
						}
					}
					
					};
					rDialog.showR();
				}
				// White list pages only add or remove database rows; no package state changes and
				// no W refresh runs.
				if(thetop.equals(getString(R.string.whiteadd))){
					ischange=false;
					ShowProgressDialog rDialog=new ShowProgressDialog(mcontext,"提示","请稍候..",
							outlists.size()){

					@Override
					public void do_end_show() {
						finish();
					}

					@Override
					public void do_showd_round(int position) {
						mydate.addwhitedoor(outlists.get(position));
					}
					
					};
					rDialog.showR();
				}
				if(thetop.equals(getString(R.string.whitedel))){
					
					ischange=false;
					ShowProgressDialog rDialog=new ShowProgressDialog(mcontext,"提示","请稍候..",
							outlists.size()){

					@Override
					public void do_end_show() {
						finish();
					}
					@Override
					public void do_showd_round(int position) {
						mydate.delwhitedoor(outlists.get(position));
					}
					
					};
					rDialog.showR();
				}
			}
		});
	}
	public void setselect(View view,String classname){
		// Compares against the "select" literal that the click and select-all handlers assign.
		if(classname=="select"){
			view.setBackgroundColor(selectcolor);
		}else{
			view.setBackgroundColor(oldcolor);
		}
		
	}
	private void InitView()
	{

		
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	public void reloadfrom(){
		
	}
	// loads titles and icons of all listed packages into the caches in the background
	class PullLoader implements Runnable{
		/**
		 * Icon size fixed when the loader is created, taken from the first measured cell.
		 */
		int new_size;
		PullLoader(int new_size){
			this.new_size=new_size;
		}
		@Override
		public void run() {
			// Reads showPackageInfos2 from the background thread while the UI may also use it.
			for(int i=0;i<showPackageInfos2.size();i++){
				String pname=showPackageInfos2.get(i).packagename;
				A.gettitlefrommemory(pname, AllUsers.this , packagetitle);
				// Titles are always loaded, but icons only while memoryCache.hasfull is false, so
				// loading stops once the cache reports it is full.
				if(!memoryCache.hasfull)
					A.getbitmapfrommemory(pname, AllUsers.this, memoryCache, new_size);
			}
		}
		
	}

}
