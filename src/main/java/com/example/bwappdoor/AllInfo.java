/*
 * Key-value store held in two parallel lists and persisted as allinfo.xml in the app's private
 * files. load replaces the contents with the root element's child elements, using each tag name as
 * a key and its text as the value. Setvalue marks the store as changed, and save writes the file
 * only when something has changed since the last load or save.
 */
package com.example.bwappdoor;

import android.content.Context;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

//存放信息的数组列表，用于读取任何需要的信息，可以根据程序将来所需要添加
class AllInfo {

		/**
		 * name and value stay aligned by index: each key's value sits at the same position in the
		 * other list.
		 */
		private List<String> name=new ArrayList<String>();
		private List<String> value=new ArrayList<String>();
		private boolean change=false;
		
		//返回列表包含的数据个数
		public int size(){
			return  name.size();
		}
		//获取name变量的内容
		public String Getvalue(String valuename){
			String res="";
			// indexOf finds the first match, so if the file has duplicate tags the earliest one
			// wins; a missing key gives an empty string.
			int i=name.indexOf(valuename);
			if (i>=0) res=value.get(i);
			return res;
		}
		//修改name变量对应的内容，并标注改列表有变但未保存
		public void Setvalue(String valuename,String valuevalue){
			int i=name.indexOf(valuename);
			if (i>=0){
				if (!value.get(i).equals(valuevalue)){
					value.set(i,valuevalue);
					change=true;
				}
			}else{
				// A new key with an empty value is not stored, so Getvalue still returns empty for
				// it and nothing is marked as changed.
				if (!valuevalue.equals("")){
					name.add(valuename);
					value.add(valuevalue);
					change=true;
				}
			}
			
		}
		
		//清空数组
		public void clear(){
			// Leaves change as it is; load resets it after reading.
			name.clear();
			value.clear();
		}
		
		//载入列表
		public void load(Context mcontext){
			//读取存档
			clear();
			InputStream is=null;
			try {
				is = mcontext.openFileInput("allinfo.xml");
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
				Document doc = docBuilder.parse(is);
				Element root = doc.getDocumentElement();
				NodeList childNodes = root.getChildNodes();
				for(int j=0;j<childNodes.getLength();j++){
					Node childNode = childNodes.item(j);
					if(childNode.getNodeType() == Node.ELEMENT_NODE){
						Element childElement = (Element) childNode;
						name.add(childElement.getNodeName());
						// Reads only the first child node's value, so an element's text must be a
						// single text node.
						value.add(childElement.getFirstChild().getNodeValue());
					}
				}
			} catch (FileNotFoundException e) {
				//如果没有存档不必触发异常
			} catch (IOException e) {
			} catch (SAXException e) {
			} catch (ParserConfigurationException e) {
			} finally {
				if(is!=null)try {is.close();} catch (IOException e) {}
			}
			change=false;
		}
		//若列表有改动就保持到存档
		public void save(Context mcontext){
			//保存存档
			if (change){
				XmlSerializer serializer =  Xml.newSerializer();
				StringWriter writer = new StringWriter();
				try {
					serializer.setOutput(writer);
					serializer.startDocument("UTF-8", true);
					serializer.startTag("", "infos");
					for (int i=0;i<name.size();i++){
						if (String.valueOf(value.get(i))!=""){
							// Keys become tag names, so each key must be a valid XML element name.
							serializer.startTag("", name.get(i));
							serializer.text(String.valueOf(value.get(i)));
							serializer.endTag("", name.get(i));
						}
					}
					serializer.endTag("", "infos");
					serializer.endDocument();
				}catch(Exception e){
					throw new RuntimeException(e);
				}
				OutputStream os = null;
				try {
					os = mcontext.openFileOutput("allinfo.xml", Context.MODE_PRIVATE);
					OutputStreamWriter osw = new OutputStreamWriter(os);
					osw.write(String.valueOf(writer));
					osw.close();
					os.close();
				} catch (FileNotFoundException e) {
				} catch (IOException e) {		
				}
				// The flag is cleared whether or not the write above succeeded.
				change=false;
			}
		}
}
