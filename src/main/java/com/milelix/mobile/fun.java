package com.milelix.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.juzi.main.AppConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class fun {
    public static void showShop(Context context){
		// context must be an Activity, because the goods wall is shown from it.
		AppConnect.getInstance(context).showGoodsWall( (Activity)context );
	}

	/**
	 * 获取道具使用返回信息
	 * 
	 * @param resultCode  结果码，来源onActivityResult的resultCode参数
	 * @param data 数据，来源onActivityResult的data参数
	 * @param ids  银子返回码，一个List里面包含多个字符串
	 * @return  使用道具里的信息，每个map包含id（银子返回码）和num（对应银子数量）
	 */
	public static List<Map> resultCallback(Context context, int resultCode,
			Intent data, List<String> ids) {
		List<Map> result = new ArrayList<Map>();
		// For any other result code the list comes back empty. On a match, data must carry extras.
		if (resultCode == AppConnect.juzigole) {
			Bundle extras = data.getExtras();
			for (String id : ids) {
				String num = extras.getString(id);
				// Ids missing from the extras are skipped. For example, ids [a, b] with only
				// a="10" present gives [{id=a, num=10}].
				if(num==null){
				continue;	
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("num", num);
				result.add(map);
			}
			return result;
		} else {
			return result;
		}
	}
	/**获取用户的银子数
	 * @param context 上下文
	 * @return String 银子数量
	 */
	public static String getFun(Context context){
		return AppConnect.getInstance(context).getPoints();
	}
	/**消费用户的银子数
	 * @param context 上下文
	 * @param funnumber 要消费的数量
	 * @return String 平台返回的结果
	 */
	public static String spendFun(Context context,int funnumber){
		return AppConnect.getInstance(context).spendPoints(funnumber);
	}
}
