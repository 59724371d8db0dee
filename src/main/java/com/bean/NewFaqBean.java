/*
 * Holds one FAQ entry as a question, an answer, a question number, a type and a click flag, with
 * getters and setters that store values unchanged.
 */
package com.bean;

public class NewFaqBean {

        private String Question;
        private String Answer;
        private String QuestionNumber;
        private boolean click = false;

        private String Type;

    public String getType() {
        return Type;
    }

    /**
     * Unlike the other setters here, this one returns the same instance so calls can be chained. A
     * chain ends once a void setter is called.
     */
    public NewFaqBean setType(String type) {
        Type = type;
        return this;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getQuestionNumber() {
        return QuestionNumber;
    }

    public void setQuestionNumber(String questionNumber) {
        QuestionNumber = questionNumber;
    }
}
