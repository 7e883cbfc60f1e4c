package unnamed;

/**
 * A question recently shot with the camera, with its answer: a row of recent_shoot_questions.
 */
public final class RecentShootQuestion {
    public int id;
    public String shootQuestionId;
    public String originImagePath;
    public String editImagePath;
    public String subject;
    public String answer;
    public long time;

    public RecentShootQuestion(String shootQuestionId, String originImagePath, String editImagePath,
                               String subject, String answer, long time) {
        this.shootQuestionId = shootQuestionId;
        this.originImagePath = originImagePath;
        this.editImagePath = editImagePath;
        this.subject = subject;
        this.answer = answer;
        this.time = time;
    }
}
