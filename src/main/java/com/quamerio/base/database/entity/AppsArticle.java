/*
 * Holds one record that a server sends as article JSON, including article fields, profile and
 * contact fields, location, keywords and image size, as plain Serializable getters and setters.
 * Every String getter except getId treats the literal text "null", in any letter case, as missing
 * and returns "" instead; the latitude and longitude getters return "0.0" in that case. A field
 * that holds a real null is returned as null, and the int and double getters return stored values
 * unchanged. The static to* helpers fill no fields: they return a default instance, an empty map,
 * or null when parsing the input throws. toString returns an empty string.
 */
package com.quamerio.base.database.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Server 端文章JSON格式封装
 */
public class AppsArticle implements Serializable {

	/**
	 * Java deserialization accepts stored instances only when this value matches the class's value
	 * at read time.
	 */
	private static final long serialVersionUID = 1l;
	
	private String id;
	private String content;
	private String parentId;
	private String columnName;
	/**
	 * Stays 0 until setStatus is called; the getter returns it unchanged.
	 */
	private int status = 0;
	private String columnIcon;
	private String title;
	private String publishDate;
	
	/**
	 * These start as "", so their getters return "" for a record whose setters were never called,
	 * instead of null.
	 */
	private String miniTitle="";
	private String miniArea="";
	
	/**
	 * Both start at -1, a value that stays in place until a setter writes 0 or 1.
	 */
	private int collect = -1;//0 1 -1
	private int solve=-1;//0 1 -1
	
	private String type;
	
	/**
	 * Starts as "" so getColumnId returns "" rather than null when the value is never set.
	 */
	private String columnId="";
	
    private int isHot = 0;
    
    private String icon;
    private String name;
    private String phone;
    private String address;
    private String email;
    private String area;
    private String sex;
    private String job;
    private String sign;
    private String birthday;
    private String keyword;
    private String society;
    private String qq;
    private String weibo;
    /**
     * Kept as strings; their getters turn the text "null" into "0.0" so that callers parsing them
     * with Double.parseDouble get zero instead of a NumberFormatException.
     */
    private String latitude;
    private String longitude;
    private String linkMan="";
    //摘要
    private String miniContent;
    
    //视频类
    private String contentId;
    private String contentType;
    
    private int isIn=0;
    /**
     * isRead starts at 1 while isIn starts at 0, so a new instance reports read but not in.
     */
    private int isRead =1;
    
    //IMAGE SIZE
    private int width=0;
    private int height=0;
    
    private String webLink="";

    private String keyword1="";
    private String keyword2="";
    private String keyword3="";
    
    private String currentJob="";
    
    private String major="";
    
    
    
    /**
     * Starts at 0 and is returned unchanged by getRating, with no filtering like the String
     * getters have.
     */
    private double rating = 0;
    
    private String category="";
    public void setMiniContent(String miniContent) {
		this.miniContent = miniContent;
	}
	public String getMiniContent() {
		// Worked cases: stored "NULL" lowercases to "null", so the getter returns ""; stored null
		// skips the check and returns null; stored "Nullable" is returned unchanged because only
		// an exact match counts.
		String temp =this.miniContent;
		// The null test comes first, so toLowerCase is never called on a null field.
		if(temp !=null && this.miniContent.toLowerCase().equals("null")){
			return "";
		}
		return temp;
	}
    
    
	/**
	 * Unlike the other String getters, the text "null" is returned as it is here.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getColumnId() {
		
		String temp =this.columnId;
		
		if(temp !=null&& this.columnId.toLowerCase().equals("null")){
			return "";
		}
		
		return columnId;
		
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	
	
	
	public String getQq() {
		
		String temp =this.qq;
		// Lowercasing twice gives the same result as once, so qq follows the same "null"-to-""
		// rule as the other getters.
		if(temp !=null&& qq.toLowerCase().toLowerCase().equals("null")){
			return "";
		}
		
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public double getRating() {
		return rating;
	}
	public void setRating(double rating) {
		this.rating = rating;
	}
	
	/**
	 * Declared next to its accessors with no initial value, so getTrade returns null until
	 * setTrade runs.
	 */
	private String trade;
	public String getTrade() {
		String temp =this.trade;
		if(temp !=null&& trade.toLowerCase().equals("null")){
			return "";
		}
		return this.trade;	
	}
	public void setTrade(String trade) {
		this.trade = trade;
	}
	
	/**
	 * No initial value, so getCoverImg returns null for a fresh instance and "" only for the text
	 * "null".
	 */
	private String coverImg;
	public String getCoverImg() {
		String temp =this.coverImg;
		if(temp !=null&& coverImg.toLowerCase().equals("null")){
			return "";
		}
		return this.coverImg;	
	}
	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}
	
	private String company;
	public String getCompany() {
		String temp =this.company;
		if(temp !=null&& company.toLowerCase().equals("null")){
			return "";
		}
		return this.company;	
	}
	public void setCompany(String company) {
		this.company = company;
	}
	
	private String coverBigImg;
	public String getCoverBigImg() {
		String temp =this.coverBigImg;
		if(temp !=null&& coverBigImg.toLowerCase().equals("null")){
			return "";
		}
		return this.coverBigImg;	
	}
	public void setCoverBigImg(String coverBigImg) {
		this.coverBigImg = coverBigImg;
	}
	public String getTitle() {
		String temp =this.title;
		if(temp !=null&& this.title.toLowerCase().equals("null")){
			return "";
		}
		return this.title;
		
	}
	
	public String getCategory() {
		String temp =this.category;
		if(temp !=null&& this.category.toLowerCase().equals("null")){
			return "";
		}
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Starts as "", unlike title, which starts null.
	 */
	private String columnTitle="";
	public String getColumnTitle() {
		String temp =this.columnTitle;
		if(temp !=null&& this.columnTitle.toLowerCase().equals("null")){
			return "";
		}
		return columnTitle;
	}
	public void setColumnTitle(String columnTitle) {
		this.columnTitle = columnTitle;
	}
	public String getPublishDate() {
		String temp =this.publishDate;
		if(temp !=null&& this.publishDate.toLowerCase().equals("null")){
			return "";
		}
		return publishDate;
	}
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
	public String getContent() {
		String temp =this.content;
		if(temp !=null&& this.content.toLowerCase().equals("null")){
			return "";
		}
		return this.content;
		
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getColumnIcon() {
		String temp =this.columnIcon;
		if(temp !=null&& this.columnIcon.toLowerCase().equals("null")){
			return "";
		}
		return this.columnIcon;
		
	}
	public void setColumnIcon(String columnIcon) {
		this.columnIcon = columnIcon;
	}
	
	public int getCollect() {
		return collect;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public String getIcon() {
		String temp =this.icon;
		if(temp !=null&& this.icon.toLowerCase().equals("null")){
			return "";
		}
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getColumnName() {
		String temp =this.columnName;
		if(temp !=null&& this.columnName.toLowerCase().equals("null")){
			return "";
		}
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	public String getParentId() {
		String temp =this.parentId;
		if(temp !=null&& this.parentId.toLowerCase().equals("null")){
			return "";
		}
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	public String getMiniTitle() {
		String temp =this.miniTitle;
		if(temp !=null&& this.miniTitle.toLowerCase().equals("null")){
			return "";
		}
		return miniTitle;
	}
	
	public void setMiniTitle(String miniTitle) {
		this.miniTitle = miniTitle;
	}
	public String getMiniArea() {
		String temp =this.miniArea;
		if(temp !=null&& this.miniArea.toLowerCase().equals("null")){
			return "";
		}
		return miniArea;
	}
	public void setMiniArea(String miniArea) {
		this.miniArea = miniArea;
	}
	
	
	/**
	 * Returns "" both for a never-set value (initial "") and for the text "null".
	 */
	public String getCurrentJob(){
		String temp =this.currentJob;
		if(temp !=null&& this.currentJob.toLowerCase().equals("null")){
			return "";
		}
		return currentJob;
	}
	
	/**
	 * The parameter is named job but the method writes currentJob; the separate job field is
	 * unaffected.
	 */
	public void setCurrentJob(String job){
		this.currentJob = job;
	}
	
	
	public String getName() {
		String temp =this.name;
		if(temp !=null&& this.name.toLowerCase().equals("null")){
			return "";
		}
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		String temp =this.phone;
		if(temp !=null&& this.phone.toLowerCase().equals("null")){
			return "";
		}
		return phone;
	}
	
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		String temp =this.address;
		if(temp !=null&& this.address.toLowerCase().equals("null")){
			return "";
		}
		return address;
	}
	
	
	
	public String getLinkMan() {
		String temp =this.linkMan;
		if(temp !=null&& this.linkMan.toLowerCase().equals("null")){
			return "";
		}
		return linkMan;
	}
	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}
	
	
	public void setAddress(String address) {
		this.address = address;
	}
	public String getArea() {
		String temp =this.area;
		if(temp !=null&& this.area.toLowerCase().equals("null")){
			return "";
		}
		return area;
	}
	
	public String getMajor() {
		String temp =this.major;
		if(temp !=null&& this.major.toLowerCase().equals("null")){
			return "";
		}
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getJob() {
		String temp =this.job;
		if(temp !=null&& this.job.toLowerCase().equals("null")){
			return "";
		}
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getSign() {
		String temp =this.sign;
		if(temp !=null&& this.sign.toLowerCase().equals("null")){
			return "";
		}
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	
	public String getKeyword() {
		String temp =this.keyword;
		if(temp !=null&& this.keyword.toLowerCase().equals("null")){
			return "";
		}
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	/**
	 * For the text "null" this returns "0.0" rather than "", so that the result still parses as a
	 * number; a null field is still returned as null.
	 */
	public String getLatitude() {
		String temp =this.latitude;
		if(temp !=null&& this.latitude.toLowerCase().equals("null")){
			return "0.0";
		}
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public String getLongitude() {
		String temp =this.longitude;
		if(temp !=null&& this.longitude.toLowerCase().equals("null")){
			return "0.0";
		}
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public int getSolve() {
		return solve;
	}
	public void setSolve(int solve) {
		this.solve = solve;
	}
	
	
	
	public String getType() {
		String temp =this.type;
		if(temp !=null&& this.type.toLowerCase().equals("null")){
			return "";
		}
		
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Starts at 0; returned as stored.
	 */
	public int getIsHot() {
		return isHot;
	}
	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}
	public int getStatus() {
		return status;
	}
	/**
	 * Starts as "", so getWebLink returns "" until a link is set or when the stored text is
	 * "null".
	 */
	public String getWebLink() {
		
		String temp =this.webLink;
		if(temp !=null&& this.webLink.toLowerCase().equals("null")){
			return "";
		}
		
		return this.webLink;
		
	}
	public void setWebLink(String webLink) {
		this.webLink = webLink;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getSex() {
		String temp =this.sex;
		if(temp !=null&& this.sex.toLowerCase().equals("null")){
			return "";
		}
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		String temp =this.birthday;
		if(temp !=null&& this.birthday.toLowerCase().equals("null")){
			return "";
		}
		
		
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getEmail() {
		
		String temp =this.email;
		if(temp !=null&& this.email.toLowerCase().equals("null")){
			return "";
		}
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSociety() {
		
		String temp =this.society;
		if(temp !=null&& this.society.toLowerCase().equals("null")){
			return "";
		}
		
		return society;
	}
	public void setSociety(String society) {
		this.society = society;
	}
	public int getIsRead() {
		return isRead;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public String getWeibo() {
		
		String temp =this.weibo;
		if(temp !=null&& this.weibo.toLowerCase().equals("null")){
			return "";
		}
		
		return weibo;
	}
	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
	
	
	public String getKeyword1() {
		
		String temp =this.keyword1;
		if(temp !=null&& this.keyword1.toLowerCase().equals("null")){
			return "";
		}
		
		
		return keyword1;
	}
	public void setKeyword1(String keyword1) {
		this.keyword1 = keyword1;
	}
	
	
	public String getKeyword2() {
		String temp =this.keyword2;
		if(temp !=null&& this.keyword2.toLowerCase().equals("null")){
			return "";
		}
		
		
		return keyword2;
	}
	public void setKeyword2(String keyword2) {
		this.keyword2 = keyword2;
	}
	public String getKeyword3() {
		String temp =this.keyword3;
		if(temp !=null&& this.keyword3.toLowerCase().equals("null")){
			return "";
		}
		
		return keyword3;
	}
	public void setKeyword3(String keyword3) {
		this.keyword3 = keyword3;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
	public String getContentId() {
		String temp =this.contentId;
		if(temp !=null&& this.contentId.toLowerCase().equals("null")){
			return "";
		}
		
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public String getContentType() {
		String temp =this.contentType;
		if(temp !=null&& this.contentType.toLowerCase().equals("null")){
			return "";
		}
		
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public int getIsIn() {
		return isIn;
	}
	public void setIsIn(int isIn) {
		this.isIn = isIn;
	}
	
	/**
	 * Public field that callers read and write directly, with no accessors; it is not transient,
	 * so it is included when the object is serialized.
	 */
	public int listViewHeight=0;
	
	/**
	 * The JSONObject constructor throws on malformed text, which is caught here and turns into a
	 * null return. Well-formed input yields a new instance that holds only default field values;
	 * the parsed object is discarded.
	 */
	public static AppsArticle toAppsArticle(String json)
    {
        try
        {
        	new JSONObject(json);
            AppsArticle appsArticle = new AppsArticle();
            return appsArticle;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
	
    /**
     * The argument is not read; each call returns a new instance with default values.
     */
    public static AppsArticle toArticle(JSONObject jsonObject)
    {
        try
        {
            AppsArticle appsArticle = new AppsArticle();
            return appsArticle;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a new, empty HashMap for any argument.
     */
    public static Map<String, Object> toPageList(JSONObject jsonObject)
    {
        try
        {
            Map<String, Object> list = new HashMap<String, Object>();
            return list;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Malformed JSON makes the JSONObject constructor throw, so this returns null; well-formed
     * JSON returns a new, empty map.
     */
    public static Map<String, Object> toPageList(String json)
    {
        try
        {
        	new JSONObject(json);
            Map<String, Object> list = new HashMap<String, Object>();
            return list;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" for every instance, so logging or string concatenation shows nothing of the
     * record's fields.
     */
    @Override
    public String toString()
    {
    	return "";
        
    }

	

}
