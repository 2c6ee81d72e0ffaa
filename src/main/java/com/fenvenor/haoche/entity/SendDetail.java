/*
 * Holds one post and its discussion as three nested plain holders: the outer object with the
 * post's own fields, a list of CommentListBean comments, and a list of ReplyListBean replies
 * inside each comment. Nothing here computes or checks values. Every member is a private field
 * with a getter and setter that store and return the reference as given. A list passed to a setter
 * is therefore shared with the caller, and a change made through either side shows in both.
 */
package com.fenvenor.haoche.entity;

import java.util.List;

public class SendDetail {

    /**
     * Every scalar field, including ids, counts, flags and times, is kept as String. Any
     * arithmetic or date handling has to parse the value at the caller, and unset fields stay
     * null.
     */
    private String id;
    private String title;
    private String username;
    private String createTime;
    private String postQuestion;
    private String avatar;
    private String description;
    private String problemDescription;
    /**
     * answerNum is a separate text value. It is not derived from or kept in step with
     * postCommentList, so changing the list leaves this count unchanged.
     */
    private String answerNum;
    /**
     * booleanReward, booleanResolve and isMe are flags held as text rather than boolean. Callers
     * compare strings and must handle null as well as whatever values the data carries.
     */
    private String booleanReward;
    private String booleanResolve;
    private String carTypeId;
    private String carTypeName;
    /**
     * rewardIntegral is also text. No link to booleanReward is enforced, so the two can disagree.
     */
    private String rewardIntegral;
    /**
     * resolveTime and resolveUsername are independent of booleanResolve. Nothing here clears or
     * fills them when the flag changes.
     */
    private String resolveTime;
    private String resolveUsername;
    private String isMe;
    /**
     * Pictures and videos share this one list of strings, with no per-entry type marker. It stays
     * null until set.
     */
    private List<String> faultPicOrVideos;
    /**
     * This is the entry point to the nested comment tree. It is null, not empty, until a list is
     * set, so callers must check for null before iterating.
     */
    private List<CommentListBean> postCommentList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPostQuestion() {
        return postQuestion;
    }

    public void setPostQuestion(String postQuestion) {
        this.postQuestion = postQuestion;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public String getBooleanReward() {
        return booleanReward;
    }

    public void setBooleanReward(String booleanReward) {
        this.booleanReward = booleanReward;
    }

    public String getBooleanResolve() {
        return booleanResolve;
    }

    public void setBooleanResolve(String booleanResolve) {
        this.booleanResolve = booleanResolve;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getRewardIntegral() {
        return rewardIntegral;
    }

    public void setRewardIntegral(String rewardIntegral) {
        this.rewardIntegral = rewardIntegral;
    }

    public String getResolveTime() {
        return resolveTime;
    }

    public void setResolveTime(String resolveTime) {
        this.resolveTime = resolveTime;
    }

    public String getResolveUsername() {
        return resolveUsername;
    }

    public void setResolveUsername(String resolveUsername) {
        this.resolveUsername = resolveUsername;
    }

    public String getIsMe() {
        return isMe;
    }

    public void setIsMe(String isMe) {
        this.isMe = isMe;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object.
     */
    public List<String> getFaultPicOrVideos() {
        return faultPicOrVideos;
    }

    public void setFaultPicOrVideos(List<String> faultPicOrVideos) {
        this.faultPicOrVideos = faultPicOrVideos;
    }

    public List<CommentListBean> getPostCommentList() {
        return postCommentList;
    }

    public void setPostCommentList(List<CommentListBean> postCommentList) {
        this.postCommentList = postCommentList;
    }

    /**
     * A single comment on the post. It is static, so it can be created without an enclosing
     * SendDetail instance.
     */
    public static class CommentListBean {

        private String id;
        private String username;
        private String avatar;
        private String content;
        /**
         * isLike is a flag kept as a string and likeNum is a count kept as a string. Neither is
         * parsed here.
         */
        private String isLike;
        private String likeNum;
        private String createTime;
        /**
         * timeBefore is stored beside createTime with no conversion between them, so setting one
         * does not update the other.
         */
        private String timeBefore;
        /**
         * commentSize is text and is not computed from commentLists, so the two can differ after
         * either one changes.
         */
        private String commentSize;
        /**
         * booleanBestAnswer is a text flag. Nothing here limits how many comments in
         * postCommentList carry it.
         */
        private String booleanBestAnswer;
        private List<ReplyListBean> commentLists;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIsLike() {
            return isLike;
        }

        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTimeBefore() {
            return timeBefore;
        }

        public void setTimeBefore(String timeBefore) {
            this.timeBefore = timeBefore;
        }

        public String getCommentSize() {
            return commentSize;
        }

        public void setCommentSize(String commentSize) {
            this.commentSize = commentSize;
        }

        public String getBooleanBestAnswer() {
            return booleanBestAnswer;
        }

        public void setBooleanBestAnswer(String booleanBestAnswer) {
            this.booleanBestAnswer = booleanBestAnswer;
        }

        public List<ReplyListBean> getCommentLists() {
            return commentLists;
        }

        public void setCommentLists(List<ReplyListBean> commentLists) {
            this.commentLists = commentLists;
        }

        /**
         * A single reply under a comment. It is nested static, so it needs neither a comment nor a
         * post instance to exist.
         */
        public static class ReplyListBean {

            private String id;
            /**
             * replier and byReplier are two separate name fields. Neither is tied to the parent
             * comment's username.
             */
            private String replier;
            private String content;
            private String createTime;
            private String likeNum;
            private String byReplier;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReplier() {
                return replier;
            }

            public void setReplier(String replier) {
                this.replier = replier;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(String likeNum) {
                this.likeNum = likeNum;
            }

            public String getByReplier() {
                return byReplier;
            }

            public void setByReplier(String byReplier) {
                this.byReplier = byReplier;
            }
        }
    }
}
