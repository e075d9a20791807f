/*
 * Static helpers that read and write ChatMessage rows through an ORMLite Dao, which every call
 * fetches from DatabaseManager. If the Dao is null, a method returns an empty list, 0 or false,
 * and deleteAll does nothing. Each method catches every Exception and prints its stack trace, so a
 * caller cannot tell a database failure from finding no rows. Updates match rows by the local
 * auto-increment id, by msgId or by src, and return the row count the update reports. The two
 * failure queries split failed and pending messages by whether RequestParams holds a current
 * session ID.
 */
package com.dortevo.sdk.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dortevo.sdk.database.DatabaseManager;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.SendChatResult;
import com.dortevo.sdk.service.RequestParams;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.dortevo.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：聊天记录工具类<br>
 * 类的描述：负责处理聊天记录的逻辑
 */
public class ChatMsgDao {

	/**
	 * 查询指定话题的聊天记录
	 * 
	 * @param groupId
	 *            话题id
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            每页显示的条数
	 * @return list
	 */
	public static List<ChatMessage> query(Context context, long groupId, long offset, long limit) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		try {
			Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
			// A null Dao gives back an empty list rather than null, so callers can iterate without
			// a null check.
			if (dao == null) {
				return list;
			}
			QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
			// The groupId argument is compared with the topicId column.
			builder.where().eq("topicId", groupId );
			// Sorting by descending _id puts the newest rows first. Offset 0 with limit 20 returns
			// the topic's 20 latest rows, and offset 20 returns the next 20 older ones.
			builder.orderBy("_id", false).offset(offset).limit(limit);
			list = dao.query(builder.prepare());
		} catch (Exception e) {
			// The list is only replaced after the query succeeds, so any failure returns the empty
			// list.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 更新未读消息
	 * @param id 消息源id
	 * @param unread 是否未读
	 * @return int
	 */
	public static int updateUnread(Context context, int id, boolean unread) {
		// Stays 0 when the Dao is missing or the update throws, which looks the same as having no
		// row with that id.
		int n = 0;
		try {
			Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
			if (dao != null) {
				UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
				// Only the unread column changes, on the single row whose local primary key equals
				// id.
				updateBuilder.updateColumnValue("unread", unread);

				Where<ChatMessage, Integer> where = updateBuilder.where();
				where.idEq(id);

				n = updateBuilder.update();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;
	}

	/**
	 * 加载发送失败的消息
	 * 
	 * @return 未发送显示
	 */
	public static List<ChatMessage> queryFailureMessage(Context context) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		try {
			Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
			if (dao != null) {
				QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
				// Selects failed and pending rows from every session; session filtering is done in
				// memory below.
				Where<ChatMessage, Integer> where = builder.where();
				where.eq("sendState", ChatMessage.STATE_SEND_FAILURE).or().eq("sendState", ChatMessage.STATE_SEND_PENDING);
				List<ChatMessage> tempList = builder.query();
				if (Util.isNotEmpty(tempList)) {
					
					// The session ID is read once, after the query, so all rows are compared
					// against the same value.
					String sessionId = RequestParams.getSessionId();
					
					// 筛选当前会话的消息
					if (TextUtils.isEmpty(sessionId)) { // sessionId为空，不加载任何记录
						// With no current session ID, nothing is returned even when unsent rows
						// exist.
						tempList = new ArrayList<ChatMessage>();
					} else {
						// Walking backwards means remove(i) never shifts an index still to be
						// visited. For example, with rows from sessions A, B, A and current
						// session A, only index 1 is removed.
						for (int i=tempList.size() - 1; i>=0; i--) {
							// Calling equals on the current session ID handles rows whose
							// sessionId is null; those rows are removed.
							if (!sessionId.equals(tempList.get(i).getSessionId())) {
								tempList.remove(i);
							}
						}
					}
					
					list = tempList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 加载发送失败的消息（无特殊会话）
	 * 
	 * @return 未发送显示
	 */
	public static List<ChatMessage> queryFailureMessageByNoSessionId(Context context) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		try {
			Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
			if (dao != null) {
				QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
				Where<ChatMessage, Integer> where = builder.where();
				where.eq("sendState", ChatMessage.STATE_SEND_FAILURE).or().eq("sendState", ChatMessage.STATE_SEND_PENDING);
				List<ChatMessage> tempList = builder.query();
				if (Util.isNotEmpty(tempList)) {
					
					String sessionId = RequestParams.getSessionId();
					
					// 筛选没有会话的消息
					if (!TextUtils.isEmpty(sessionId)) { // sessionId不为空，不加载任何记录
						// While a session ID is set, this method returns nothing;
						// queryFailureMessage covers that case.
						return new ArrayList<ChatMessage>();
					} else {
						
						for (int i=tempList.size() - 1; i>=0; i--) {
							
							// Only rows whose sessionId is null are kept; a row with an
							// empty-string sessionId counts as having one and is removed.
							if (tempList.get(i).getSessionId() != null) {
								tempList.remove(i);
							}
						}
						
						list = tempList;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

    /**
     * 插入一条消息记录
     *
     * @param context Context对象
     */
    public static int save(Context context, ChatMessage message) {
    	int data = 0;
        try {
            Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
            if (dao != null) {
                // Returns the number of rows created, so 0 means the Dao was missing or the insert
                // threw.
                data = dao.create(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    
    /**
     * Copies the server reply fields chatId, tm, curcs, index and state from dto onto the row with
     * this local id. A null dto returns 0 without touching the database. All five columns go into
     * one UPDATE, so the row never holds a mix of old and new reply values.
     */
    public static int update(Context context, int id, SendChatResult.ChatDto dto) {
    	int n = 0; 
    	if (dto != null) {
    		
    		try {
    			Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
    			if (dao != null) {
    				UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
    				updateBuilder.updateColumnValue("chatId", dto.getChatId());
    				updateBuilder.updateColumnValue("tm", dto.getTm());
    				updateBuilder.updateColumnValue("curcs", dto.getCurcs());
    				updateBuilder.updateColumnValue("index", dto.getIndex());
    				updateBuilder.updateColumnValue("state", dto.getState());
    				
    				Where<ChatMessage, Integer> where = updateBuilder.where();
    				where.idEq(id);
    				
    				n = updateBuilder.update();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return n;
    }
    
    /**
     * 更新语音文件的存储路径
     * @param src 服务端路径
     * @param localFile 本地路径
     * @return 更新行数
     */
	public static int updateAudioFile(Context context, String src, String localFile) {
    	int n = 0; 
    	// A null src returns 0 at once. Otherwise every row whose src equals it gets the new
    	// localFile, and each of those rows is counted in the result.
    	if (src != null) {
    		
    		try {
    			Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
    			if (dao != null) {
    				UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
    				updateBuilder.updateColumnValue("localFile", localFile);
    				
    				Where<ChatMessage, Integer> where = updateBuilder.where();
    				where.eq("src", src);
    				
    				n = updateBuilder.update();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return n;
    }

    /**
     * 更新当前消息状态
     * @param id 数据库自增id
     * @param sendState 消息状态
     *
     * @return 更新行数
     */
    public static int updateSendState(Context context, int id, int sendState) {
    	// Matches by local auto-increment id; see updateSendStateByMsgId for matching by msgId.
    	int n = 0; 
    	try {
    		Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
    		if (dao != null) {
    			UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
    			// Setting STATE_SEND_FAILURE or STATE_SEND_PENDING makes the row eligible for the
    			// two failure queries above; any other value takes it out of them.
    			updateBuilder.updateColumnValue("sendState", sendState);
    			
    			Where<ChatMessage, Integer> where = updateBuilder.where();
    			where.idEq(id);
    			
    			n = updateBuilder.update();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return n;
    }
    
    /**
     * 更新当前消息的wds、src、localFile
     * @param id 数据库自增id
     *
     * @return 更新行数
     */
    public static int updateSendState(Context context, int id, String wds, String src, String localFile) {
    	int n = 0; 
    	// This overload leaves sendState unchanged and writes wds, src and localFile instead. A
    	// null src skips the update and returns 0, while a null wds or localFile is written as
    	// null.
    	if (src != null) {
    		
    		try {
    			Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
    			if (dao != null) {
    				UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
    				updateBuilder.updateColumnValue("wds", wds);
    				updateBuilder.updateColumnValue("src", src);
    				updateBuilder.updateColumnValue("localFile", localFile);
    				
    				Where<ChatMessage, Integer> where = updateBuilder.where();
    				where.idEq(id);
    				
    				n = updateBuilder.update();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return n;
    }
    
    /**
     * 根据消息的msgId更新当前消息状态
     *
     * @param sendState 消息状态
     * @return 更新行数
     */
    public static int updateSendStateByMsgId(Context context, String msgId, int sendState) {
    	int n = 0; 
    	try {
    		Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
    		if (dao != null) {
    			UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
    			updateBuilder.updateColumnValue("sendState", sendState);
    			
    			// Matches on msgId rather than the local id, so every row sharing that msgId is
    			// updated and counted; a msgId that matches nothing returns 0.
    			Where<ChatMessage, Integer> where = updateBuilder.where();
    			where.eq("msgId", msgId);
    			
    			n = updateBuilder.update();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return n;
    }
    
    /**
     * 根据消息的msgId更新会话ID（sessionId）
     *
     * @return 更新行数
     */
    public static int updateSessionId(Context context, String msgId, String sessionId) {
    	int n = 0; 
    	try {
    		Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
    		if (dao != null) {
    			UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
    			// For a failed or pending row, writing a non-null sessionId here removes it from
    			// queryFailureMessageByNoSessionId. It then shows up in queryFailureMessage
    			// whenever that session is the current one.
    			updateBuilder.updateColumnValue("sessionId", sessionId);
    			
    			Where<ChatMessage, Integer> where = updateBuilder.where();
    			where.eq("msgId", msgId);
    			
    			n = updateBuilder.update();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return n;
    }
    
    /**
     * 删除记录
     *
     * @param context Context对象
     */
    public static void deleteAll(Context context) {
        try {
            Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
            if (dao != null) {
                // clearTable empties the whole ChatMessage table, across every topic and session.
                TableUtils.clearTable(dao.getConnectionSource(), ChatMessage.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 判断是否服务端结束会话,根据itp=7这个规则判断
     */
    public static boolean isServerEndSession(Context context) {
    	List<ChatMessage> list = new ArrayList<ChatMessage>();
    	try {
    		Dao<ChatMessage, Integer> dao = DatabaseManager.getInstance(context).getDao(ChatMessage.class);
    		if (dao != null) {
    			QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
    			// Any stored row with itp equal to ITP_END_SESSION counts, whatever its session or
    			// topic. A single end marker left from an earlier conversation therefore still
    			// yields true.
    			Where<ChatMessage, Integer> where = builder.where();
    			where.eq("itp", ChatMessage.ITP_END_SESSION);
    			list = builder.query();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		// Every matching row is loaded just to test for emptiness; a missing Dao or a failure
		// leaves the list empty and returns false.
		return list.size() > 0;
    }

}
