/*
 * Holds one comment's id, text, date and Author. author is public but also has accessors, and
 * commentId can only be set.
 */
package com.selvelor.view.specialsurface;

/**
 * 评论
 */
public class Comment {
	String commentId;
	String content;
	String commentDate;
	public Author author;

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public Author getAuthor() {
		return author;
	}

	public void setAuthor(Author author) {
		this.author = author;
	}
}
