/*
 * Holds the parsed response for one idea's detail view: a status flag and a Data block. Data
 * carries the idea itself, its source site and three lists of related ideas. Every field is public
 * and assigned from outside, and nothing here validates values or fills defaults.
 */
package com.xk.jiae.jsonBean;

import java.util.ArrayList;

public class Detail_Idea_bean {

	public Data data;
	public boolean status;

	public class Media {
		public int height;
		public String host;
		public String url;
		public int width;
	}

	public class Idea {
		public boolean liked;
		public int likeCount;
		public String via_type;
		/**
		 * Another Idea of the same shape, so ideas can nest inside one another.
		 */
		public Idea source;
		public String detail_src;
		public String from_url;
		public int height;
		public String id;
		public Media media;
		public String ownerAvatar;
		public String ownerDomain;
		public String ownerName;
		public String ownerUrl;
		public String repinCount;
		public String desc;
		public ArrayList<String> tags;
		public int width;
		public int commentCount;
		public String host;
		public String boardId;
		public String boardName;
		public String src;
		public String createTime;
	}

	public class Data {
		public Idea idea;
		public String source_site;
		public ArrayList<Source> source_site_ideas;
		public ArrayList<More> more_ideas;
		public String board_idea_count;
		public ArrayList<Board> board_ideas;
	}

	/**
	 * More, Source and Board carry the same two fields: an idea id and an image src.
	 */
	public class More{
		public String ideaId;
		public String src;
	}
	public class Source {
		public String ideaId;
		public String src;
	}

	public class Board {
		public String ideaId;
		public String src;
	}
}
