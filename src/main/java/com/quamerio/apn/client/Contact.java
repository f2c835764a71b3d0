/*
 * Holds one contact's values in an inner Variable object whose public boxed fields are read and
 * written by name through reflection. This lets a key/value map fill the fields and lets a
 * ContentValues be built from them. Contact forwards these bulk operations to that object and adds
 * typed getters and setters that convert between the stored forms and the callers' types, such as
 * a millisecond Long for the last message date and a 0/1 Integer for the new-message flag. The
 * constructor defaults are id -1, lastMsgDate 0 and type 0.
 */
package com.quamerio.apn.client;

import android.content.ContentValues;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Contact {

	/**
	 * define the fields in the class
	 * 
	 */
	class Variable {
		public Long id;
		public String jid;
		public String name;
		public String label;
		public String phone;
		public String address;
		public Long lastMsgDate;
		public Integer haveNewMsg;
		public Integer type;
		public String owner;

		public Variable() {
			/* default value* */
			id = new Long(-1);
			lastMsgDate = new Long(0);
			type = new Integer(0);

			init();
		}

		private Field[] fieldList = null;

		private void init() {
			// getFields lists only public fields, so fieldList holds the ten data fields and not
			// the private fieldList itself.
			fieldList = getClass().getFields();
			Log.d("xxx", "Debug k");
		}

		public void fillByMap(Map<String, Object> vars) {
			if (vars == null || vars.isEmpty()) {
				return;
			}
			Set<String> keys = vars.keySet();
			// Each key goes through set, so a key that matches no public field is logged and
			// skipped instead of stopping the fill.
			for (String key : keys) {
				set(key, vars.get(key));
			}
		}

		public List<String> getFieldListString() {
			if (fieldList != null && fieldList.length > 0) {
				List<String> l = new ArrayList<String>();
				for (Field f : fieldList) {
					l.add(f.getName());
				}
				return l;
			} else {
				return null;
			}

		}

		/**
		 * set a field with name and object
		 */
		public void set(String f, Object obj) {
			if (f == null) {
				return;
			}
			try {
				// getField needs the exact public field name. A value whose class doesn't match
				// the field type, such as an Integer for the Long id, makes field.set throw; that
				// exception is caught and logged, and the field keeps its old value.
				Field field = getClass().getField(f);
				Log.d("xxx", "Debug jj");
				Log.d("xxx", "Setting " + f + " to " + obj);
				field.setAccessible(true);
				field.set(this, obj);
			} catch (Exception ex) {
				Log.d("xxx", ex.getMessage());
			}
		}

		public void debug() {
			getFieldListString();
			for (Field f : fieldList) {
				try {
					Log.d("xxx", "Field:" + f.getName() + "  value:"
							+ f.get(this));

				} catch (Exception ex) {
					Log.d("xxx", ex.getMessage());

				}
			}

		}

		public ContentValues getContentValues() {
			Log.d("xxx", "Getting contentValues");
			ContentValues cv = new ContentValues();
			for (Field f : fieldList) {
				try {
					Log.d("xxx", "before putting " + f.getName() + "  type"
							+ f.getType().getName());
					// Each field's current value, which may be null, is handed to
					// Util.putContentValue under the field's name.
					Util.putContentValue(f.getName(), f.get(this), cv);
				} catch (Exception ex) {
					Log.d("xxx", ex.getMessage());

				}
			}
			// Removing id after the loop means the returned values never carry the id column,
			// whatever id holds.
			cv.remove("id");
			return cv;
		}

	}

	public Contact() {
		var = new Variable();
	}

	private Variable var = null;

	public void debug() {
		var.debug();
	}

	/**
	 * 
	 * @return content value for DB operation
	 */
	public ContentValues getContentValues() {
		return var.getContentValues();
	}

	/**
	 * 
	 * @return class information
	 */
	public Map getAllFieldClassMap() {
		Map<String, Class<?>> mapper = new HashMap<String, Class<?>>();
		// Builds name-to-type pairs; for example, lastMsgDate maps to Long.class and haveNewMsg
		// maps to Integer.class.
		Field[] fields = var.getClass().getFields();
		for (Field field : fields) {
			if (field.getName() != null
					&& field.getName().trim().length() > 0) {
				mapper.put(field.getName(), field.getType());
			}
		}
		return mapper;
	}

	public List<String> getAllFieldListString() {
		return var.getFieldListString();
	}

	public void set(String name, Object data) {
		var.set(name, data);
	}

	public void fillFieldsByMap(Map<String, Object> fields) {
		var.fillByMap(fields);
	}

	/*
	 * set and get functions -->
	 */

	public long getId() {
		return var.id;
	}

	public void setId(long id) {
		this.var.id = id;
	}

	public String getJid() {
		return var.jid;
	}

	public void setJid(String jid) {
		this.var.jid = jid;
	}

	public String getName() {
		return var.name;
	}

	public void setName(String name) {
		this.var.name = name;
	}

	public String getLabel() {
		return var.label;
	}

	public void setLabel(String label) {
		this.var.label = label;
	}

	public String getPhone() {
		return var.phone;
	}

	public void setPhone(String phone) {
		this.var.phone = phone;
	}

	public String getAddress() {
		return var.address;
	}

	public void setAddress(String address) {
		this.var.address = address;
	}

	public Date getLastMsgDate() {
		Long time = var.lastMsgDate;
		// A zero, negative or null time means no date. setLastMsgDate(null) stores 0, so it reads
		// back as null, while a stored 1000 gives a Date 1000 ms after the epoch.
		if (time == null || time <= 0) {
			return null;
		}
		Date d = new Date();
		d.setTime(time);
		return d;
	}

	public void setLastMsgDate(Date lastMsgDate) {
		if (lastMsgDate == null) {
			this.var.lastMsgDate = (long) 0;
		} else {
			this.var.lastMsgDate = lastMsgDate.getTime();
		}
	}

	public boolean isHaveNewMsg() {
		// Any non-zero value counts as true, so a 2 filled in through set also reads true;
		// setHaveNewMsg itself writes only 0 or 1.
		return var.haveNewMsg != null && var.haveNewMsg != 0;
	}

	public void setHaveNewMsg(boolean haveNewMsg) {
		if (haveNewMsg) {
			this.var.haveNewMsg = 1;
		} else {
			this.var.haveNewMsg = 0;
		}
	}

	public int getType() {
		return var.type;
	}

	public void setType(Integer type) {
		this.var.type = type;
	}

	public String getOwner() {
		return var.owner;
	}

	public void setOwner(String owner) {
		this.var.owner = owner;
	}

}
