/*
 * Lets the user sort apps into folders, with apps held as rows of the blackdoor table and folders
 * as rows of the blackdoordir table. The constructor borrows the database helper, caches and info
 * objects from MainActivity. onCreate loads the apps that have no parentdir into all_floder_no and
 * every folder into all_floder, opens one folder and loads its apps into in_floder. onStart then
 * attaches one adapter to each of the three grids. Each click handler changes a row's parentdir or
 * indexid, moves the matching entry between the lists and asks the adapters to redraw.
 * nowopenfloder, the index of the selected folder in all_floder, is shared by every handler and by
 * the adapter, which uses it to draw the highlight.
 */
package com.example.bwappdoor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Editfloder extends Dialog// 继承Dialog类
{
	/**
	 * The root view inflated from R.layout.editfloder; onCreateView looks up every widget in it,
	 * so it must be set first.
	 */
	View thisview;
	Context mcontext;
	MainActivity fatheractivity;
	MemoryCache memoryCache;
	DatabaseHelper mydate;
	MemoryCache foldermemory;
	AllInfo allinfo,lsinfo,packagetitle;
	
/**
 * Not read or written by any code shown here.
 */
boolean ischange=false;
	
	public GridView grid_floder_no;
	public GridView grid_allfloder;
	public GridView grid_in_floder;
	
	public ImageView button_add;
	public ImageView button_del;
	public ImageView button_edit;
	public ImageView button_first;
	public ImageView button_left;
	public ImageView button_right;
	public ImageView button_last;
	
	
	/**
	 * Apps whose parentdir is null, in the order onCreate reads them. The grid adapter keeps a
	 * reference to this same list, so it is changed in place and never replaced.
	 */
	public List<ApplicationInfo2> all_floder_no=new ArrayList<ApplicationInfo2>();;
	/**
	 * Every folder row, ordered by indexid; the entries have type "floder" and the folder name in
	 * packagename.
	 */
	public List<ApplicationInfo2> all_floder=new ArrayList<ApplicationInfo2>();;
	/**
	 * Apps inside the folder at nowopenfloder. reloadinflodersj clears and refills it in place so
	 * the adapter keeps the same list.
	 */
	public List<ApplicationInfo2> in_floder=new ArrayList<ApplicationInfo2>();
	
	
	HorizontalScrollView scView;
	TextView mytitle;
	
	/**
	 * Index into all_floder of the selected folder, or -1 when there is no folder. Every handler
	 * checks for -1 before it indexes all_floder.
	 */
	int nowopenfloder=-1;
	
	/**
	 * Only copies shared objects out of the activity. Widgets and data are set up later, in
	 * onCreate.
	 */
	public Editfloder(MainActivity context)// 构造函数
	{
		super(context);
		mcontext = context;
		fatheractivity=context;
		memoryCache=context.memoryCache;//获取图标内存对象
		mydate=context.mydate;
		foldermemory=context.foldermemory;
		allinfo=context.allinfo;
		lsinfo=context.lsinfo;
		packagetitle=context.packagetitle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Log.v calls with short numeric tags mark progress through setup and carry no logic.
		Log.v("1","Editfloder");
		super.onCreate(savedInstanceState);
		LayoutInflater inf = LayoutInflater.from(mcontext);
		thisview=inf.inflate(R.layout.editfloder, null);
		// Runs before setContentView at the end of onCreate, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);




		
		Log.v("2","Editfloder");
		// Finds the widgets and attaches the click and touch handlers. It needs thisview, so it
		// must follow the inflate above.
		onCreateView();
		
		
		List<String> lslists=new ArrayList<String>();
		List<String> lslistsid=new ArrayList<String>();
		List<String> lslistsindexid=new ArrayList<String>();
		Log.v("3","Editfloder");
		lslists.clear();
		lslistsid.clear();
		lslistsindexid.clear();
		String tablename="blackdoor";
		String tablewhere="(parentdir is null)";
		String tableorder="indexid";
		String file="packagename";
		// Three queries with the same where and order clauses return the packagename, id and
		// indexid columns. Value i of each list belongs to the same row, and the loop below relies
		// on that alignment.
		lslists=mydate.getfilelist(tablename, file, tablewhere,tableorder);
		file="id";
		lslistsid=mydate.getfilelist(tablename, file, tablewhere,tableorder);
		file="indexid";
		lslistsindexid=mydate.getfilelist(tablename, file, tablewhere,tableorder);
		
		
		Log.v("4","Editfloder");
		
		// Builds one "package" entry per unfiled app. id and indexid stay as strings, just as the
		// database helper returns them.
		for(int i=0;i<lslists.size();i++)
		{
			ApplicationInfo2 lsapp=new ApplicationInfo2();
			lsapp.packagename=lslists.get(i);
			lsapp.type="package";
			lsapp.id=lslistsid.get(i);
			lsapp.indexid=lslistsindexid.get(i);
			all_floder_no.add(lsapp);
		}
		
		lslists.clear();
		lslistsid.clear();
		lslistsindexid.clear();
		// An empty where clause asks for every folder row.
		tablename="blackdoordir";
		tablewhere="";
		tableorder="indexid";
		file="dirname";
		lslists=mydate.getfilelist(tablename, file, tablewhere,tableorder);
		file="id";
		lslistsid=mydate.getfilelist(tablename, file, tablewhere,tableorder);
		file="indexid";
		lslistsindexid=mydate.getfilelist(tablename, file, tablewhere,tableorder);
		
		Log.v("5","Editfloder");
		
		for(int i=0;i<lslists.size();i++)
		{
			ApplicationInfo2 lsapp=new ApplicationInfo2();
			lsapp.packagename=lslists.get(i);
			lsapp.type="floder";
			lsapp.id=lslistsid.get(i);
			lsapp.indexid=lslistsindexid.get(i);
			// Picks the folder whose id matches the stored "openfloder" value. If two folders
			// match, the later one wins; if none matches, nowopenfloder stays -1 and is set to 0
			// below.
			if(lsinfo.Getvalue("openfloder").equals(lsapp.id))
			{
				nowopenfloder=i;
			}
			all_floder.add(lsapp);
		}
		
		Log.v("6","Editfloder");
		
		// With no folders, nowopenfloder stays -1 and in_floder stays empty.
		if(all_floder.size()>0)
		{
			if(nowopenfloder==-1)
			{
				nowopenfloder=0;
			}
			reloadinflodersj();
		}
		
		
		Log.v("7","Editfloder");
		
	
		
		Log.v("8","Editfloder");
		// The adapters are not attached here. onStart attaches them, so the grids show nothing
		// until the dialog starts.
		setContentView(thisview);
		Log.v("9","Editfloder");
		
	}
	
	//获取本程序版本名
	private String Getversionname()
	{
		String versionname="";
		try
		{
			//读取当前版本名
			versionname=this.mcontext.getPackageManager().getPackageInfo(
					this.mcontext.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
			
		}
		return versionname;
	}

	//更新本文件夹内程序数据
	private void reloadinflodersj()
	{
		if(nowopenfloder!=-1)
		{
			
		
			List<String> lslists=new ArrayList<String>();
			List<String> lslistsid=new ArrayList<String>();
			List<String> lslistsindexid=new ArrayList<String>();
			String mlid;
			mlid=all_floder.get(nowopenfloder).id;
			lslists.clear();
			lslistsid.clear();
			lslistsindexid.clear();
			String tablename="blackdoor";
			// The id is quoted, so parentdir is matched as text. For example, id 5 gives
			// parentdir='5'.
			String tablewhere="parentdir='"+mlid+"'";
			String tableorder="indexid";
			String file="packagename";
			lslists=mydate.getfilelist(tablename, file, tablewhere,tableorder);
			file="id";
			lslistsid=mydate.getfilelist(tablename, file, tablewhere,tableorder);
			file="indexid";
			lslistsindexid=mydate.getfilelist(tablename, file, tablewhere,tableorder);
			
			
			
			// Clears in place rather than making a new list, because the adapter of grid_in_floder
			// holds this list.
			in_floder.clear();
	
			for(int i=0;i<lslists.size();i++)
			{
				ApplicationInfo2 lsapp=new ApplicationInfo2();
				lsapp.packagename=lslists.get(i);
				lsapp.type="package";
				lsapp.id=lslistsid.get(i);
				lsapp.indexid=lslistsindexid.get(i);
				in_floder.add(lsapp);
			}
		}
		else
		{
			in_floder.clear();
		}
	}
	
	/**
	 * Finds the widgets and sets every handler. All handlers read and change the shared lists and
	 * nowopenfloder, and they assume onStart has already attached the adapters they notify.
	 */
	public void onCreateView()
	{
		Log.v("7.1","Editfloder");
		scView = (HorizontalScrollView)thisview.findViewById(R.id.horizontalScrollView1);
		Log.v("7.2","Editfloder");
		InitView(thisview);
		Log.v("7.3","Editfloder");
		//设置文件夹无目录
		grid_floder_no.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
                    long id)
            {  
            	Log.v("7.31","Editfloder");
            	// An app can only be filed into a folder, so nothing happens while no folder
            	// exists.
            	if(nowopenfloder!=-1)		//文件夹内要有目录才能有程序加入
            	{
            		String oldid,dirid;
            		int newindexid;
            		oldid=all_floder_no.get(position).id;
            		dirid=all_floder.get(nowopenfloder).id;
            		newindexid=0;
            		// The app goes after the last one in the folder. in_floder is ordered by
            		// indexid, so if the last indexid is "4" the new one is 5; an empty folder
            		// starts at 0.
            		if(in_floder.size()>0)
            		{
            			newindexid=Integer.valueOf(in_floder.get(in_floder.size()-1).indexid)+1;
            		}
            		
            		// Writes both changes in one update, so the database and the lists agree
            		// before the grids redraw.
            		mydate.do_execsql("update blackdoor set parentdir='"+dirid+"',indexid="+newindexid+" where id="+oldid);
            		// The same entry object moves from the unfiled list to the folder list,
            		// keeping its id and packagename.
            		ApplicationInfo2 lsapp=all_floder_no.get(position);
            		lsapp.indexid=String.valueOf(newindexid);
            		in_floder.add(lsapp);
            		all_floder_no.remove(position);
            		((BaseAdapter)  grid_floder_no.getAdapter()).notifyDataSetChanged();
            		((BaseAdapter)  grid_allfloder.getAdapter()).notifyDataSetChanged();
            		((BaseAdapter)  grid_in_floder.getAdapter()).notifyDataSetChanged();
            	}
            }           
        });
		Log.v("7.4","Editfloder");
		//设置文件夹里的目录
		grid_allfloder.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
                    long id)
            {
            	floderbeselect(position);
            }           
        });
		Log.v("7.5","Editfloder");
		//设置本目录里的程序
		grid_in_floder.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
                    long id)
            {  
            	// Takes the tapped app out of the open folder: parentdir becomes null and it goes
            	// after the last unfiled app, using the same last-indexid-plus-one rule. For
            	// example, a last indexid of 9 gives 10.
            	if(nowopenfloder!=-1)
            	{
            		String oldid;
            		int newindexid;
            		oldid=in_floder.get(position).id;
            		newindexid=0;
            		if(all_floder_no.size()>0)
            		{
            			newindexid=Integer.valueOf(all_floder_no.get(all_floder_no.size()-1).indexid)+1;
            		}
            		
            		mydate.do_execsql("update blackdoor set parentdir=null,indexid="+newindexid+" where id="+oldid);
            		ApplicationInfo2 lsapp=in_floder.get(position);
            		lsapp.indexid=String.valueOf(newindexid);
            		all_floder_no.add(lsapp);
            		in_floder.remove(position);
            		((BaseAdapter)  grid_floder_no.getAdapter()).notifyDataSetChanged();
            		((BaseAdapter)  grid_allfloder.getAdapter()).notifyDataSetChanged();
            		((BaseAdapter)  grid_in_floder.getAdapter()).notifyDataSetChanged();
	            }
            }           
        });
		
		Log.v("7.6","Editfloder");
		// The close button calls the activity's openpage and then dismisses this dialog.
		Button but1 = (Button) thisview.findViewById(R.id.aboutclose);
		but1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				fatheractivity.openpage();
				Editfloder.this.dismiss();
			}
		});
		
		
		
		// Every toolbar button uses the same pattern: ACTION_DOWN paints it white, and ACTION_UP
		// paints it black and runs the action. Returning true for ACTION_DOWN is what makes the
		// view receive the matching ACTION_UP.
		button_add.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
	            {
	            case MotionEvent.ACTION_DOWN:
	            	v.setBackgroundColor(Color.WHITE);
	                break;
	            case MotionEvent.ACTION_UP:
	            	v.setBackgroundColor(Color.BLACK);
	            	// Builds a fresh text-entry view for each dialog. edit is final so the button
	            	// callback can read it.
	            	View view = LayoutInflater.from(mcontext).inflate(R.layout.editbox_layout, null);
	    			final EditText edit=(EditText)view.findViewById(R.id.editText);
	    			/* 输入框 */
	    			new AlertDialog.Builder(mcontext)
	    	                .setTitle("目录名称：").setView(view)
	    	                .setPositiveButton("确定", new DialogInterface.OnClickListener(){

								public void onClick(
										DialogInterface dialog,
										int which)
								{
									// An empty name shows a toast and keeps the dialog open
									// instead of saving.
									if(edit.getText().toString().equals(""))
									{
										Toast.makeText(mcontext, "目录名称不能是空的！", Toast.LENGTH_LONG).show();
										try
										{
							                // getSuperclass reaches Dialog's private mShowing
							                // field. Setting it to false makes the automatic
							                // dismiss after the button click find the dialog
							                // already marked hidden, so the input box stays on
							                // screen. If reflection fails, the error is printed
							                // and the dialog closes as usual.
							                Field field = dialog.getClass()
							                .getSuperclass().getDeclaredField(
							                "mShowing" );
							                field.setAccessible( true );
							                // 将mShowing变量设为false，使对话框点击按钮后不关闭
							                field.set(dialog, false);
							            } catch (Exception e) 
										{
							                e.printStackTrace();
							            }
									}
									else
									{
										// Single quotes are doubled for SQL, so a name like a'b
										// becomes a''b. A count of 0 means no other folder has
										// this name.
										if(mydate.getcount("blackdoordir", "dirname='"+edit.getText().toString().replace("'", "''")+"'")==0)//目录名是否被使用
										{
											String sqid;
											// The new id is max(id)+1, or 1 for an empty table.
											// For example, ids 1 and 3 give 4. The indexid is
											// found the same way, which puts the new folder after
											// every existing one.
											int maxid=1;
											if(mydate.getcount("blackdoordir", "")>0)
											{
												sqid=mydate.getfilelist("blackdoordir", "max(id)", null,null).get(0);
												maxid=Integer.valueOf(sqid)+1;
											}
											int maxindexid=1;
											if(mydate.getcount("blackdoordir", "")>0)
											{
												sqid=mydate.getfilelist("blackdoordir", "max(indexid)", null,null).get(0);
												maxindexid=Integer.valueOf(sqid)+1;
											}
											mydate.do_execsql("insert into blackdoordir (id,indexid,dirname) values (" + String.valueOf(maxid) + "," + String.valueOf(maxindexid) + ",'" + edit.getText().toString().replace("'", "''") + "')");
											ApplicationInfo2 newFloder = new ApplicationInfo2();
											newFloder.type="floder";
											newFloder.packagename=edit.getText().toString();
											newFloder.indexid=String.valueOf(maxindexid);
											newFloder.id=String.valueOf(maxid);
											// Appends to the end of all_floder, matching the
											// highest indexid. The strip is widened first, then
											// the new folder is selected (its in_floder is empty)
											// and scrolled into view.
											all_floder.add(newFloder);
											reflodergridview();//目录区根据目录个数刷新控件宽度
											floderbeselect(all_floder.size()-1);
											flodergo(nowopenfloder);
											try
											{
								                // Sets mShowing back to true so the dismiss after
								                // this click closes the dialog, even if an earlier
								                // invalid click had set it false.
								                Field field = dialog.getClass()
								                .getSuperclass().getDeclaredField(
								                "mShowing" );
								                field.setAccessible( true );
								                // 将mShowing变量设为true，使对话框能正常关闭
								                field.set(dialog, true);
								            } catch (Exception e) 
											{
								                e.printStackTrace();
								            }
										}
										else
										{
											Toast.makeText(mcontext, "有重复目录名！", Toast.LENGTH_LONG).show();
											try
											{
								                Field field = dialog.getClass()
								                .getSuperclass().getDeclaredField(
								                "mShowing" );
								                field.setAccessible( true );
								                // 将mShowing变量设为false，使对话框点击按钮后不关闭
								                field.set(dialog, false);
								            } catch (Exception e) 
											{
								                e.printStackTrace();
								            }
										}
									}
								}
	    	                	
	    	                	
	    	                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    	                	
         	                    public void onClick(DialogInterface dialog, int whichButton)
         	                    {
         	                    	/* User clicked Cancel */
         	                    	try
         							{
         				                // Cancel always restores mShowing to true. Without this, a
         				                // dialog left marked hidden by an earlier invalid OK could
         				                // not be closed.
         				                Field field = dialog.getClass()
         				                .getSuperclass().getDeclaredField(
         				                "mShowing" );
         				                field.setAccessible( true );
         				                // 将mShowing变量设为true，使对话框能正常关闭
         				                field.set(dialog, true);
         				            } catch (Exception e) 
         							{
         				                e.printStackTrace();
         				            }
         	                    }
         	                })
	    	                .setCancelable(false)
	    	                .create().show();
	    			
	                break;
	            }
	            return true;		
			}
		});
		Log.v("7.7","Editfloder");
		button_del.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
	            {
	            case MotionEvent.ACTION_DOWN:
	            	v.setBackgroundColor(Color.WHITE);
	                break;
	            case MotionEvent.ACTION_UP:
	            	v.setBackgroundColor(Color.BLACK);
	            	if(nowopenfloder==-1)
	            	{
						Toast.makeText(mcontext, "没有目录可删除！", Toast.LENGTH_LONG).show();
	            	}
	            	else
	            	{
	            		// Only an empty folder is deleted, so no blackdoor row is left with a
	            		// parentdir pointing to a missing folder.
	            		if(in_floder.size()==0)
	            		{
	            			String floderid;
	            			floderid=all_floder.get(nowopenfloder).id;
	            			mydate.do_execsql("delete from blackdoordir where id="+floderid);
	            			// Removes by index before nowopenfloder is changed, while it still
	            			// points at the deleted entry.
	            			all_floder.remove(nowopenfloder);
	            			if(all_floder.size()==0)
	            			{
	            				// With no folders left there is no selection. in_floder is already
	            				// empty, because only an empty folder could be deleted.
	            				nowopenfloder=-1;
	            				((BaseAdapter) grid_allfloder.getAdapter()).notifyDataSetChanged();
	            				reflodergridview();//目录区根据目录个数刷新控件宽度
	            			}
	            			else
	            			{
	            				// The selection moves to the previous folder if there is one.
	            				// Otherwise it stays at 0, which is now the folder that used to
	            				// follow. For example, deleting index 0 of three folders selects
	            				// the former index 1. floderbeselect then reloads that folder's
	            				// apps.
	            				if(nowopenfloder-1>=0)
	            				{
	            					nowopenfloder=nowopenfloder-1;
	            				}
	            				reflodergridview();//目录区根据目录个数刷新控件宽度
	            				floderbeselect(nowopenfloder);
	            				flodergo(nowopenfloder);
	            			}
	            		}
	            		else
	            		{
	            			Toast.makeText(mcontext, "只能删除空目录！", Toast.LENGTH_LONG).show();
	            		}
	            	}
	                break;
	            }
	            return true;
			}
		});
		Log.v("7.8","Editfloder");
		button_edit.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
	            {
	            case MotionEvent.ACTION_DOWN:
	            	v.setBackgroundColor(Color.WHITE);
	                break;
	            case MotionEvent.ACTION_UP:
	            	v.setBackgroundColor(Color.BLACK);
	            	if(nowopenfloder==-1)
	            	{
	            		Toast.makeText(mcontext, "没有目录可编辑！", Toast.LENGTH_LONG).show();
	            	}
	            	else
	            	{
		            	LayoutInflater inflater = LayoutInflater.from(mcontext);
		    			final View view = inflater.inflate(R.layout.editbox_layout, null);
		    			final EditText edit=(EditText)view.findViewById(R.id.editText);
		    			/* 输入框 */
		    			final String oldtext=all_floder.get(nowopenfloder).packagename;
		    			new AlertDialog.Builder(mcontext)
		    	                .setTitle("目录("+oldtext+")修改名称：").setView(view)
		    	                .setPositiveButton("确定", new DialogInterface.OnClickListener(){

									public void onClick(
											DialogInterface dialog,
											int which)
									{
										if(edit.getText().toString().equals(""))
										{
											Toast.makeText(mcontext, "目录名称不能是空的！", Toast.LENGTH_LONG).show();
											try
											{
								                Field field = dialog.getClass()
								                .getSuperclass().getDeclaredField(
								                "mShowing" );
								                field.setAccessible( true );
								                // 将mShowing变量设为false，使对话框点击按钮后不关闭
								                field.set(dialog, false);
								            } catch (Exception e) 
											{
								                e.printStackTrace();
								            }
										}
										else
										{
											// A name not used by any folder is written to both the
											// list entry and the database, and then the folder
											// strip redraws.
											if(mydate.getcount("blackdoordir", "dirname='"+edit.getText().toString().replace("'", "''")+"'")==0)//目录名是否被使用
											{
												String muluming;
												muluming=edit.getText().toString();
												all_floder.get(nowopenfloder).packagename=muluming;
												mydate.do_execsql("update blackdoordir set dirname='"+muluming.replace("'", "''")+"' where id="+all_floder.get(nowopenfloder).id);
												Log.v("测试","到这里");
												((BaseAdapter) grid_allfloder.getAdapter()).notifyDataSetChanged();
												try
												{
									                Field field = dialog.getClass()
									                .getSuperclass().getDeclaredField(
									                "mShowing" );
									                field.setAccessible( true );
									                // 将mShowing变量设为true，使对话框能正常关闭
									                field.set(dialog, true);
									            } catch (Exception e) 
												{
									                e.printStackTrace();
									            }
											}
											else
											{
												// The name is taken, but if it is this folder's own
												// current name nothing changes and the box simply
												// closes.
												if(oldtext.equals(edit.getText().toString()))
												{
													try
													{
										                Field field = dialog.getClass()
										                .getSuperclass().getDeclaredField(
										                "mShowing" );
										                field.setAccessible( true );
										                // 将mShowing变量设为true，使对话框能正常关闭
										                field.set(dialog, true);
										            } catch (Exception e) 
													{
										                e.printStackTrace();
										            }
												}
												else
												{
													Toast.makeText(mcontext, "有重复目录名！", Toast.LENGTH_LONG).show();
													try
													{
										                Field field = dialog.getClass()
										                .getSuperclass().getDeclaredField(
										                "mShowing" );
										                field.setAccessible( true );
										                // 将mShowing变量设为false，使对话框点击按钮后不关闭
										                field.set(dialog, false);
										            } catch (Exception e) 
													{
										                e.printStackTrace();
										            }
												}
											}
										}
									}
		    	                	
		    	                	
		    	                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		    	                	
	         	                    public void onClick(DialogInterface dialog, int whichButton)
	         	                    {
	         	                    /* User clicked Cancel */
	         	                    	try
	         							{
	         				                Field field = dialog.getClass()
	         				                .getSuperclass().getDeclaredField(
	         				                "mShowing" );
	         				                field.setAccessible( true );
	         				                // 将mShowing变量设为true，使对话框能正常关闭
	         				                field.set(dialog, true);
	         				            } catch (Exception e) 
	         							{
	         				                e.printStackTrace();
	         				            }
	         	                    }
	         	                })
		    	                .setCancelable(false)
		    	                .create().show();
		    			// Fills the box with the current name after show(), so the user edits it
		    			// instead of retyping it.
		    			edit.setText(oldtext.toString());
	            	}
	                break;
	            }
	            return true;
			}
		});
		Log.v("7.9","Editfloder");
		button_first.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
	            {
	            case MotionEvent.ACTION_DOWN:
	            	v.setBackgroundColor(Color.WHITE);
	                break;
	            case MotionEvent.ACTION_UP:
	            	v.setBackgroundColor(Color.BLACK);
	            	if(nowopenfloder>-1)
	            	{
	            		// For index 2 or later, the folder is moved to the front with an indexid
	            		// one below the first folder's. For example, a first indexid of 1 gives 0.
	            		// Other folders keep their positions and indexids.
	            		if(nowopenfloder>1)
	            		{
	            			int newposition=0;
		            		String oldid,newindexid;
		            		// Always true here, since nowopenfloder>1 means there are at least
		            		// three folders and newposition 0 is not the selection. The same entry
		            		// object stays the open folder, so in_floder needs no reload.
		            		if(newposition>=0&newposition<=all_floder.size()-1&newposition!=nowopenfloder)
		            		{
		            			oldid=all_floder.get(nowopenfloder).id;
		            			newindexid=String.valueOf(Integer.valueOf(all_floder.get(newposition).indexid)-1);
		            			mydate.do_execsql("update blackdoordir set indexid="+newindexid+" where id="+oldid);
		            			
		            			ApplicationInfo2 lsapp2 = new ApplicationInfo2();
		            			lsapp2.type=all_floder.get(nowopenfloder).type;
		            			lsapp2.indexid=newindexid;
		            			lsapp2.id=all_floder.get(nowopenfloder).id;
		            			lsapp2.packagename=all_floder.get(nowopenfloder).packagename;
		            			all_floder.remove(nowopenfloder);
		            			
			            		all_floder.add(0, lsapp2);
		            			flodergo(0);
		            			nowopenfloder=0;
		            			((BaseAdapter) grid_allfloder.getAdapter()).notifyDataSetChanged();
		            		}
	            		}
	            		else
	            		{
	            			// At index 1 this swaps with the first folder. At index 0,
	            			// changefloder rejects the equal position, so nothing happens.
	            			int newposition=0;
	            			changefloder(newposition);
	            		}
	            	}
	                break;
	            }
	            return true;
			}
		});
		Log.v("7.10","Editfloder");
		button_left.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
	            {
	            case MotionEvent.ACTION_DOWN:
	            	v.setBackgroundColor(Color.WHITE);
	                break;
	            case MotionEvent.ACTION_UP:
	            	v.setBackgroundColor(Color.BLACK);
	            	if(nowopenfloder>-1)
	            	{
	            		// changefloder's bounds check ignores a move past the start, so pressing
	            		// left on the first folder does nothing.
	            		int newposition=nowopenfloder-1;
	            		changefloder(newposition);
	            	}
	                break;
	            }
	            return true;
			}
		});
		button_right.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
	            {
	            case MotionEvent.ACTION_DOWN:
	            	v.setBackgroundColor(Color.WHITE);
	                break;
	            case MotionEvent.ACTION_UP:
	            	v.setBackgroundColor(Color.BLACK);
	            	if(nowopenfloder>-1)
	            	{
	            		// At the last folder, nowopenfloder+1 equals the list size and fails the
	            		// bounds check, so nothing moves.
	            		int newposition=nowopenfloder+1;
	            		changefloder(newposition);
	            	}
	                break;
	            }
	            return true;
			}
		});
		button_last.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
	            {
	            case MotionEvent.ACTION_DOWN:
	            	v.setBackgroundColor(Color.WHITE);
	                break;
	            case MotionEvent.ACTION_UP:
	            	v.setBackgroundColor(Color.BLACK);
	            	if(nowopenfloder>-1)
	            	{
	            		// If at least two folders follow the selection, the folder moves to the
	            		// end with an indexid one above the last folder's. For example, a last
	            		// indexid of 7 gives 8. Otherwise it swaps with the last folder, which
	            		// does nothing if it is already last.
	            		if(nowopenfloder<all_floder.size()-2)
	            		{
	            			int newposition=all_floder.size()-1;
		            		String oldid,newindexid;
		            		if(newposition>=0&newposition<=all_floder.size()-1&newposition!=nowopenfloder)
		            		{
		            			oldid=all_floder.get(nowopenfloder).id;
		            			newindexid=String.valueOf(Integer.valueOf(all_floder.get(newposition).indexid)+1);
		            			mydate.do_execsql("update blackdoordir set indexid="+newindexid+" where id="+oldid);
		            			
		            			ApplicationInfo2 lsapp2 = new ApplicationInfo2();
		            			lsapp2.type=all_floder.get(nowopenfloder).type;
		            			lsapp2.indexid=newindexid;
		            			lsapp2.id=all_floder.get(nowopenfloder).id;
		            			lsapp2.packagename=all_floder.get(nowopenfloder).packagename;
		            			all_floder.remove(nowopenfloder);
		            			
			            		all_floder.add(lsapp2);
		            			// flodergo uses its argument, so calling it before updating
		            			// nowopenfloder gives the same scroll as calling it after.
		            			flodergo(all_floder.size()-1);
		            			nowopenfloder=all_floder.size()-1;
		            			((BaseAdapter) grid_allfloder.getAdapter()).notifyDataSetChanged();
		            		}
	            		}
	            		else
	            		{
	            			int newposition=all_floder.size()-1;
		            		changefloder(newposition);
	            		}
	            	}
	                break;
	            }
	            return true;
			}
		});
	}
	
	//改变文件夹位置，暂时只能选择与其他文件夹进行交换
	private void changefloder(int newpositon)
	{
		String oldid,newid,oldpackagename,newpackagename,oldindexid,newindexid;
		// Rejects positions out of range and a swap with itself. The non-short-circuit & still
		// checks all three conditions, and none of them has side effects.
		if(newpositon>=0&newpositon<=all_floder.size()-1&newpositon!=nowopenfloder)
		{
			oldid=all_floder.get(nowopenfloder).id;
			newid=all_floder.get(newpositon).id;
			oldpackagename=all_floder.get(nowopenfloder).packagename;
			newpackagename=all_floder.get(newpositon).packagename;
			oldindexid=all_floder.get(nowopenfloder).indexid;
			newindexid=all_floder.get(newpositon).indexid;
			mydate.do_execsql("update blackdoordir set indexid="+newindexid+" where id="+oldid);
			mydate.do_execsql("update blackdoordir set indexid="+oldindexid+" where id="+newid);
			all_floder.get(newpositon).id=oldid;
			all_floder.get(newpositon).packagename=oldpackagename;
			all_floder.get(nowopenfloder).id=newid;
			all_floder.get(nowopenfloder).packagename=newpackagename;
			nowopenfloder=newpositon;
			((BaseAdapter) grid_allfloder.getAdapter()).notifyDataSetChanged();
			flodergo(nowopenfloder);
		}
	}
	//选择目录
	private void floderbeselect(int selectint)
	{
		nowopenfloder=selectint;
		reloadinflodersj();
		((BaseAdapter) grid_allfloder.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) grid_in_floder.getAdapter()).notifyDataSetChanged();
		
	}
	//滑到目录
	private void flodergo(int floderindex)
	{
		final int indexnameid;
		indexnameid=floderindex;
		scView.post(new Runnable() {

            @Override
            public void run() {
            	scView.scrollTo(DensityUtil.dip2px(mcontext, indexnameid*50),0);
            }
        });
	}
	/**
	 * Only looks up widgets. Handlers are attached by onCreateView, and adapters by reloadfrom.
	 */
	private void InitView(View view)
	{
		grid_floder_no=(GridView)view.findViewById(R.id.grid_floderno);
		grid_allfloder=(GridView)view.findViewById(R.id.grid_allfloder);
		grid_in_floder=(GridView)view.findViewById(R.id.grid_in_floder);
		button_add=(ImageView)view.findViewById(R.id.image_add);
		button_del=(ImageView)view.findViewById(R.id.image_del);
		button_edit=(ImageView)view.findViewById(R.id.image_edit);
		button_first=(ImageView)view.findViewById(R.id.image_first);
		button_left=(ImageView)view.findViewById(R.id.image_left);
		button_right=(ImageView)view.findViewById(R.id.image_right);
		button_last=(ImageView)view.findViewById(R.id.image_last);
		
	}
	
    @Override
    public void onStart(){
    	
    	// Adapters are attached before the strip is sized or scrolled, so the grids draw the lists
    	// loaded in onCreate.
    	reloadfrom();
    	reflodergridview();
    	if(nowopenfloder>-1)
		{
			flodergo(nowopenfloder);
		}
    	
    	super.onStart();
       
    }
    /**
     * Makes the folder grid a single row as wide as its folders: the column count equals the
     * folder count, and the width is dip2px(50) per folder plus 40 px. If dip2px(50) returns 100,
     * four folders give 440.
     */
    public void reflodergridview()
    {
    	ViewGroup.LayoutParams params;
		params = grid_allfloder.getLayoutParams();
		params.width = DensityUtil.dip2px(mcontext, 50) * all_floder.size()+40;
		grid_allfloder.setLayoutParams(params); // 重点
		grid_allfloder.setNumColumns(all_floder.size());
    }
    
    /**
     * Each adapter wraps the live list object, so later in-place changes only need
     * notifyDataSetChanged and no new adapter.
     */
    public void reloadfrom()
    {
		grid_floder_no.setAdapter(new GridViewAdapter(all_floder_no, mcontext));
		grid_allfloder.setAdapter(new GridViewAdapter(all_floder, mcontext));
		grid_in_floder.setAdapter(new GridViewAdapter(in_floder, mcontext));
    }
    
    /**
     * Draws one cell per entry of the list it wraps. App entries get their title and icon through
     * A and the shared caches; folder entries get their name and an icon from
     * MainActivity.geticonfromflodername.
     */
    class GridViewAdapter extends BaseAdapter
    {
    	private List<ApplicationInfo2> packageInfos = null;
    	private LayoutInflater inflater = null;
    	public GridViewAdapter(List<ApplicationInfo2> packageInfos, Context context)
    	{
    		this.packageInfos = packageInfos;
    		this.inflater = LayoutInflater.from(context);
    	}
    	@Override
        public int getCount () {
            return packageInfos.size();
        }

            @Override
            public Object getItem (int arg0) {
                return packageInfos.get(arg0);
            }

            @Override
            public long getItemId (int arg0) {
                // The position doubles as the item id. No stable ids come from the database.
                return arg0;
            }

            @Override
            public View getView (int position, View contentView, ViewGroup parent) {
                // Inflates folder_apps_list only when there is no recycled view to reuse.
                if (contentView == null)
                {
                	contentView = inflater.inflate(R.layout.folder_apps_list, null);
                }
                TextView tv = (TextView) contentView.findViewById(R.id.lv_item_appname); // 应用名称
                ImageView iv = (ImageView) contentView.findViewById(R.id.lv_icon); // app图标
                // An entry with no type is treated as "package" and given that type for later
                // draws.
                if (packageInfos.get(position).type==null)
        		{
                	packageInfos.get(position).type="package";
        		}
                if(packageInfos.get(position).type.equals("package"))
                {
                	tv.setText(A.gettitlefrommemory(packageInfos.get(position).packagename,mcontext,packagetitle));
                	iv.setImageBitmap(A.getbitmapfrommemory(packageInfos.get(position).packagename, mcontext, memoryCache,0));
                	tv.setTextColor(Color.WHITE);
                }
                if(packageInfos.get(position).type.equals("floder"))
                {
                	tv.setText(packageInfos.get(position).packagename.toString());
                	Bitmap floderbitmap;
                	floderbitmap=MainActivity.geticonfromflodername(packageInfos.get(position).packagename, fatheractivity);
                	iv.setImageBitmap(floderbitmap);
                	// Reads the dialog's nowopenfloder at draw time, so callers change it and then
                	// call notifyDataSetChanged to move the white highlight.
                	if(position==nowopenfloder)
                	{
                		tv.setTextColor(Color.BLACK);
                		contentView.setBackgroundColor(Color.WHITE);
                	}
                	else
                	{
                		tv.setTextColor(Color.WHITE);
                		contentView.setBackgroundColor(Color.BLACK);
                	}
                }
                
                return contentView;
            }
    		
    }
    
    
    
}
