/*
 * Holds one response from an AI question-and-answer service: the answer and question text, session
 * and timing values, and a nested DetailEntity with the matched content. Every member is a plain
 * getter or setter with no checks or logic. Fields typed Object or List<?> keep whatever structure
 * the deserializer produces, so callers must check types before using them.
 */
package com.drabetro.cloud.xinjiang.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, every value held at runtime in the Object and List<?> fields
 * must also be serializable, or Java serialization throws NotSerializableException.
 */
public class AiServiceEntity implements Serializable {

    private String answer;
    /**
     * Typed Object, so no shape is enforced; a parser may store a map, a list, a string or null
     * here.
     */
    private Object client;
    private String db;
    private DetailEntity detail;
    /**
     * Left at 0 when the response omits it, so 0 does not tell "absent" apart from an actual zero.
     */
    private int duration;
    private Object engineMap;
    /**
     * Kept as a String, not a boolean, so callers must compare it as text; the same applies to
     * negative and state.
     */
    private String empty;
    private String id;
    private String ip;
    private String negative;
    private String question;
    /**
     * Typed Object, so a numeric score may arrive as any Number subclass or as a String, depending
     * on the parser.
     */
    private Object score;
    private String sessionID;
    private String simMd5;
    private String source;
    private String state;
    /**
     * Like duration, this reads 0 when missing.
     */
    private int timeout;
    private String user;
    private String version;
    private String welcome;
    /**
     * The element type is unspecified, so each element must be type-checked before use.
     */
    private List<?> relevants;
    /**
     * The getter returns this same list, not a copy, so changes made by a caller show up in this
     * entity.
     */
    private List<String> guides;
    /**
     * The answer's thresholds, kept as the list of doubles the service sends.
     */
    private List<Double> threshold;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Object getClient() {
        return client;
    }

    public void setClient(Object client) {
        this.client = client;
    }

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    public DetailEntity getDetail() {
        return detail;
    }

    public void setDetail(DetailEntity detail) {
        this.detail = detail;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEmpty() {
        return empty;
    }

    public void setEmpty(String empty) {
        this.empty = empty;
    }

    public Object getEngineMap() {
        return engineMap;
    }

    public void setEngineMap(Object engineMap) {
        this.engineMap = engineMap;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Object getScore() {
        return score;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSimMd5() {
        return simMd5;
    }

    public void setSimMd5(String simMd5) {
        this.simMd5 = simMd5;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public List<?> getRelevants() {
        return relevants;
    }

    public void setRelevants(List<?> relevants) {
        this.relevants = relevants;
    }

    public List<String> getGuides() {
        return guides;
    }

    public void setGuides(List<String> guides) {
        this.guides = guides;
    }

    public List<Double> getThreshold() {
        return threshold;
    }

    public void setThreshold(List<Double> threshold) {
        this.threshold = threshold;
    }

    /**
     * Static nested, so it can be created without an outer AiServiceEntity, as deserializers need;
     * it is Serializable so that the outer entity's detail field can be serialized too.
     */
    public static class DetailEntity implements Serializable {

        private String content;
        /**
         * Stored next to content rather than computed from it, so the two values can disagree if
         * only one is set.
         */
        private String contentEscape;
        private String contentLanguage;
        private String db;
        private String engine;
        private String entity;
        private String guide;
        private String id;
        /**
         * intent, mod, pattern and topic are all typed Object and hold whatever the parser
         * produced, so they must be type-checked before any cast.
         */
        private Object intent;
        private String key;
        private String link;
        private String linkType;
        private Object mod;
        private Object pattern;
        private String title;
        private Object topic;
        /**
         * A primitive double, so it reads 0.0 when the response omits it.
         */
        private double value;
        /**
         * Element type unspecified, like relevants in the outer class.
         */
        private List<?> entities;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContentEscape() {
            return contentEscape;
        }

        public void setContentEscape(String contentEscape) {
            this.contentEscape = contentEscape;
        }

        public String getContentLanguage() {
            return contentLanguage;
        }

        public void setContentLanguage(String contentLanguage) {
            this.contentLanguage = contentLanguage;
        }

        public String getDb() {
            return db;
        }

        public void setDb(String db) {
            this.db = db;
        }

        public String getEngine() {
            return engine;
        }

        public void setEngine(String engine) {
            this.engine = engine;
        }

        public String getEntity() {
            return entity;
        }

        public void setEntity(String entity) {
            this.entity = entity;
        }

        public String getGuide() {
            return guide;
        }

        public void setGuide(String guide) {
            this.guide = guide;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getIntent() {
            return intent;
        }

        public void setIntent(Object intent) {
            this.intent = intent;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public Object getMod() {
            return mod;
        }

        public void setMod(Object mod) {
            this.mod = mod;
        }

        public Object getPattern() {
            return pattern;
        }

        public void setPattern(Object pattern) {
            this.pattern = pattern;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getTopic() {
            return topic;
        }

        public void setTopic(Object topic) {
            this.topic = topic;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public List<?> getEntities() {
            return entities;
        }

        public void setEntities(List<?> entities) {
            this.entities = entities;
        }
    }
}
