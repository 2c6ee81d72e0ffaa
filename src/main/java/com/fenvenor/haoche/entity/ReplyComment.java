/*
 * Represents one reply as read by Gson, with the reply's own text, author and like count, the
 * byReply user and content fields, and a nested PostCommentVoBean object. No field has a
 * SerializedName, so JSON keys must match the field names exactly, including spellings such as
 * "replayAvatar" and "typesOf".
 */
package com.fenvenor.haoche.entity;

public class ReplyComment {

    private String content;
    private String id;
    /**
     * Primitive, so a missing key reads as 0 rather than null.
     */
    private int likeNum;
    private String byReplyUsername;
    private String replyUsername;
    private String replayAvatar;
    private String byReplyContent;
    private String createTime;
    /**
     * Kept as a string; no code here interprets its values.
     */
    private String typesOf;
    /**
     * Built by Gson from a nested JSON object and left null when the key is absent.
     */
    private PostCommentVoBean postCommentVo;

    public String getByReplyContent() {
        return byReplyContent;
    }

    public String getByReplyUsername() {
        return byReplyUsername;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public PostCommentVoBean getPostCommentVo() {
        return postCommentVo;
    }

    public String getReplayAvatar() {
        return replayAvatar;
    }

    public String getReplyUsername() {
        return replyUsername;
    }

    public String getTypesOf() {
        return typesOf;
    }

    public void setByReplyContent(String byReplyContent) {
        this.byReplyContent = byReplyContent;
    }

    public void setByReplyUsername(String byReplyUsername) {
        this.byReplyUsername = byReplyUsername;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setPostCommentVo(PostCommentVoBean postCommentVo) {
        this.postCommentVo = postCommentVo;
    }

    public void setReplayAvatar(String replayAvatar) {
        this.replayAvatar = replayAvatar;
    }

    public void setReplyUsername(String replyUsername) {
        this.replyUsername = replyUsername;
    }

    public void setTypesOf(String typesOf) {
        this.typesOf = typesOf;
    }

    /**
     * Declared static so Gson can create it without an enclosing ReplyComment; it relies on the
     * implicit no-arg constructor and plain field names.
     */
    public static class PostCommentVoBean {
        private String id;
        private String problemDescription;
        private String title;
        private String username;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }

        public String getProblemDescription() {
            return problemDescription;
        }

        public String getTitle() {
            return title;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProblemDescription(String problemDescription) {
            this.problemDescription = problemDescription;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
