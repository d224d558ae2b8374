/*
 * Read-only message board entry: its writer's userId, title, content, link, creation time and
 * reply state. MyMsgListAdapter shows the title, the day part of createDate and the reply flag.
 */
package cn.brilelix.statecouncil.data.model;

public class Message {

    private int id;
    private int userId;
    private String title;
    private String content;
    private String uri;
    private String createDate;
    /**
     * 1 means replied to; MyMsgListAdapter treats every other value as not replied.
     */
    private int isReply;
    private String replyContent;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUri() {
        return uri;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getIsReply() {
        return isReply;
    }

    public String getReplyContent() {
        return replyContent;
    }
}
