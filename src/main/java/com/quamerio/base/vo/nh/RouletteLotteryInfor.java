package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A draw activity (wechat_getDrawActivity): reason (1 running, 2 none, 3 expired), its id and
 * activation time (which key the local count of tries), the tries allowed (attendTimes), the
 * prizes, the prize and draw instructions (HTML), the winner's prompt and the banner picture.
 */
public class RouletteLotteryInfor {

	private int reason;
	private String id;
	private String activationTime;
	private int attendTimes;
	private List<DrawPrize> drawPrizes = new ArrayList<DrawPrize>();
	private String prizeInstruction;
	private String drawInstruction;
	private String prompt;
	private String pic1;

	public static RouletteLotteryInfor createFromJSON(JSONObject json) {
		if (json == null)
			return null;
		RouletteLotteryInfor info = new RouletteLotteryInfor();
		info.reason = json.optInt("reason", 0);
		info.id = json.optString("id", "");
		info.activationTime = json.optString("activationTime", "");
		info.attendTimes = json.optInt("attendTimes", 0);
		JSONArray prizes = json.optJSONArray("drawPrizes");
		if (prizes != null) {
			for (int i = 0; i < prizes.length(); i++) {
				JSONObject p = prizes.optJSONObject(i);
				if (p != null)
					info.drawPrizes.add(DrawPrize.createFromJSON(p));
			}
		}
		info.prizeInstruction = json.optString("prizeInstruction", "");
		info.drawInstruction = json.optString("drawInstruction", "");
		info.prompt = json.optString("prompt", "");
		info.pic1 = json.optString("pic1", "");
		return info;
	}

	public int getReason() {
		return reason;
	}

	public String getId() {
		return id;
	}

	public String getActivationTime() {
		return activationTime;
	}

	public int getAttendTimes() {
		return attendTimes;
	}

	public List<DrawPrize> getDrawPrizes() {
		return drawPrizes;
	}

	public String getPrizeInstruction() {
		return prizeInstruction;
	}

	public String getDrawInstruction() {
		return drawInstruction;
	}

	public String getPrompt() {
		return prompt;
	}

	public String getPic1() {
		return pic1;
	}
}
