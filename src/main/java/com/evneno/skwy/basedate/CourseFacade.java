package com.evneno.skwy.basedate;

import java.io.Serializable;
import java.util.List;

/**
 * Describes a course offer with its name, description, rank, lesson id, availability flags and a
 * list of CoursePrice entries, each tied to a LessonSKU.LocationType. getMinPrice and
 * getPriceForLocType derive their results from that list by reading each entry's price and
 * location type.
 */
public class CourseFacade implements Serializable{
	private String statusReason;
	 /**
	 * id
	 * 
	 * 
	 */
	private long id;
	 
	private String description;
	
	 /**
	 * 课程价格
	 * 
	 * 
	 */
	private List<CoursePrice> coursePriceList;
	
	 /**
		 * 课程等级
		 * 
		 * 
		 */
		private String rank;
		
		/**
		 * A boxed Long, so it can be null, unlike the primitive id above.
		 */
		private Long lessonId;
		
		public boolean isTrialable() {
			return trialable;
		}
		public void setTrialable(boolean trialable) {
			this.trialable = trialable;
		}
		public boolean isVideoable() {
			return videoable;
		}
		public void setVideoable(boolean videoable) {
			this.videoable = videoable;
		}
		public boolean isPacketable() {
			return packetable;
		}
		public void setPacketable(boolean packetable) {
			this.packetable = packetable;
		}
		private boolean trialable;
		private boolean videoable;
		private boolean packetable;
	
		private boolean refundable;
		public Long getLessonId() {
			return lessonId;
		}
		public void setLessonId(Long lessonId) {
			this.lessonId = lessonId;
		}

		public String getRank() {
			return rank;
		}
		public void setRank(String rank) {
			this.rank = rank;
		}
	/**
	 * 
	 * <p>
	 * 课程名称
	 * </p>
	 */
	private String  name;
public boolean isRefundable() {
		return refundable;
	}
	public void setRefundable(boolean refundable) {
		this.refundable = refundable;
	}
	public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
	/**
	 * <p>
	 * 课程描述
	 * </p>
	 */
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<CoursePrice> getCoursePriceList() {
		return coursePriceList;
	}
	public void setCoursePriceList(List<CoursePrice> coursePriceList) {
		this.coursePriceList = coursePriceList;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getStatusReason() {
		return statusReason;
	}
	public void setStatusReason(String statusReason) {
		this.statusReason = statusReason;
	}

	/**
	 * Keeps a running minimum that starts at 0, where a running value of 0 counts as not yet set
	 * and is replaced by the next price. For example, prices 4, 2 and 9 give 4, then 2, then stay
	 * at 2, returning 2. A null or empty list returns 0.
	 */
	public double getMinPrice(){
		double result=0;
		if(coursePriceList!=null && coursePriceList.size()>0){
			for (CoursePrice coursePrice : coursePriceList) {
				if(result!=0){
					if(result > coursePrice.getPrice())
						result = coursePrice.getPrice();
				}else
					result = coursePrice.getPrice();
			}
		}
		return result;
	}

	/**
	 * Returns the first entry whose location type equals the argument, or null when none matches.
	 * Both coursePriceList and each entry's location type must be non-null, since both are
	 * dereferenced.
	 */
	public CoursePrice getPriceForLocType(LessonSKU.LocationType locationType) {
		for (CoursePrice price : coursePriceList) {
			if(price.getLocationType().equals(locationType)) return price;
        }
		return null;
	}
	
}
