package com.obverix.database;

/**
 * Column name constants for the master table. Each value is the exact column name in SQL, so
 * changing a value renames the column that code looks up.
 */
public interface MasterTableColumns 
{
	/**
	 * The activity title,
	 * <P>Type: TEXT</P>
	 */
	
	String ACTIVITY_TITLE = "activityTitle";
	
	/**
	 * The date of the Record
	 * <P>Type: TEXT</P>
	 */
	
	String DATE = "date";
	
	/**
	 * The activity name used by the user.
	 * <P>Type: TEXT</P>
	 */
	
	String ACTIVITY_NAME = "activityName";
	
	
	/**
	 * The activity id used by the user.
	 * <P>Type: TEXT</P>
	 */
	
	String ACTIVITY_ID = "activityId";
	
	/**
	 * The assessments id used by the user.
	 * <P>Type: TEXT</P>
	 */
	
	String ASSESSMENTS_ID = "assessmentsId";
	
	
	/**
	 * The assessments name used by the user.
	 * <P>Type: TEXT</P>
	 */
	
	String ASSESSMENTS_NAME = "assessmentsName";
	
	/**
	 * Stored column name for the competency name.
	 */
	String COMPETENCY_NAME = "competencyName";
	
	/**
	 * Competency score
	 * <P>Type: TEXT</P>
	 */
	
	String COMPETENCY_SCORE = "competencySore";
	
	/**
	 * Competency type
	 */
	
	String COMPETENCY_TYPE = "competencyType";
	
	/**
	 * Competency id
	 * <P>Type: TEXT</P>
	 */
	
	String COMPETENCY_ID = "competencyId";
	
	/**
	 * User id
	 * <P>Type: TEXT</P>
	 */
	
	String USER_ID = "userId";
	
	
	/**
	 * it contains competency options
	 * <P>Type: TEXT</P>
	 */
	
	String COMPETENCY_OPTIONS = "competencyOptions";
	
	String COMPETENCY_GRADING = "competencyGrading";
	
	String COMPETENCY_SCORE_OBTAIN = "competencyScoreObtain";
	
	String ACTIVITY_COMPLETION_STATUS = "activityCompletionStatus";
	
	String ACTIVITY_DESCRIPTION = "activityDescription";
	
	String COMPETENCY_OPTIONS_STATUS = "competencyOptionsStatus";
	
	String COMPETENCY_OPTIONS_ID = "competencyOptionsId";
}
