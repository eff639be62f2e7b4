/*
 * Checks the AI chat entities against fastjson. Answers, history pages and personal counters are
 * parsed from JSON, and some are written out and parsed again. The message classes are
 * round-tripped with their payloads. The last test fixes BaseAiMessage's equality and how
 * SentStatus maps integer codes back to values.
 */
package com.drabetro.cloud.xinjiang.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.xinjiang.entities.BaseAiMessage.MessageDirection;
import com.drabetro.cloud.xinjiang.entities.BaseAiMessage.MessageType;
import com.drabetro.cloud.xinjiang.entities.BaseAiMessage.SentStatus;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import app.network.StandInTest;

public class AiMessageTest extends StandInTest {

    @Test
    public void answersHistoryAndCountersAreReadFromJsonAndWrittenBack() {
        // Covers nested lists, a nested detail object and a double score. timeout is absent, so it
        // reads as 0.
        AiServiceEntity answer = JSON.parseObject("{\"answer\":\"办理身份证\",\"question\":\"身份证\",\"duration\":12,"
                + "\"sessionID\":\"s1\",\"score\":0.9,\"guides\":[\"补办\",\"换领\"],\"threshold\":[0.5,0.8],"
                + "\"relevants\":[{\"q\":\"护照\"}],\"detail\":{\"title\":\"身份证\",\"link\":\"http://x/1\",\"value\":0.75}}",
                AiServiceEntity.class);
        assertEquals("办理身份证", answer.getAnswer());
        assertEquals(12, answer.getDuration());
        assertEquals(0, answer.getTimeout());
        assertEquals(Arrays.asList("补办", "换领"), answer.getGuides());
        // Index 1 of [0.5, 0.8].
        assertEquals(0.8, answer.getThreshold().get(1), 0);
        assertEquals("身份证", answer.getDetail().getTitle());
        assertEquals(0.75, answer.getDetail().getValue(), 0);
        // Round trip: what the getters write must parse back, including sessionID and the nested
        // detail's link.
        AiServiceEntity again = JSON.parseObject(JSON.toJSONString(answer), AiServiceEntity.class);
        assertEquals("s1", again.getSessionID());
        assertEquals("http://x/1", again.getDetail().getLink());
        // A missing detail object stays null instead of becoming an empty detail.
        assertNull(JSON.parseObject("{\"answer\":\"无\"}", AiServiceEntity.class).getDetail());

        // nextpage is read as a boolean, version as a string, and each list item by its own
        // fields.
        HistoryEntity history = JSON.parseObject("{\"total\":21,\"nextpage\":true,\"version\":\"3\","
                + "\"list\":[{\"contentid\":\"7\",\"title\":\"新闻\"}]}", HistoryEntity.class);
        assertEquals(21, history.getTotal());
        assertTrue(history.isNextpage());
        assertEquals("新闻", history.getList().get(0).getTitle());
        // A missing nextpage reads as false.
        assertFalse(JSON.parseObject("{\"total\":0}", HistoryEntity.class).isNextpage());

        PersonalEntity counters = JSON.parseObject("{\"collect\":3,\"sub\":5}", PersonalEntity.class);
        assertEquals(3, counters.getCollect());
        // A missing digg reads as 0.
        assertEquals(0, counters.getDigg());
        assertEquals(5, JSON.parseObject(JSON.toJSONString(counters), PersonalEntity.class).getSub());
    }

    @Test
    public void messagesGoThroughJsonWithTheirPayloads() {
        NewItem item = new NewItem();
        item.setTitle("头条");
        // The fourth argument is the user image, read back as "u.png" below.
        NewsAiMessage news = new NewsAiMessage("今天的新闻", MessageDirection.RECEIVE, MessageType.NEWS, "u.png");
        news.setId("n1");
        news.setList(Arrays.asList(item));
        news.setInitNewsCount(3);
        news.setSentStatus(SentStatus.SENT);
        NewsAiMessage newsBack = JSON.parseObject(JSON.toJSONString(news), NewsAiMessage.class);
        // Equality ignores at least the user image (see the last test), so the list, count, status
        // and image are checked one by one.
        assertEquals(news, newsBack);
        assertEquals("头条", newsBack.getList().get(0).getTitle());
        assertEquals(3, newsBack.getInitNewsCount());
        assertEquals(SentStatus.SENT, newsBack.getSentStatus());
        assertEquals("u.png", newsBack.getUserImage());

        ServiceAiMessage service = new ServiceAiMessage("社保查询", MessageDirection.RECEIVE, MessageType.SERVICE);
        service.setDesc("查询个人社保");
        service.setUrl("http://x/service");
        ServiceAiMessage serviceBack = JSON.parseObject(JSON.toJSONString(service), ServiceAiMessage.class);
        assertEquals("查询个人社保", serviceBack.getDesc());
        assertEquals("http://x/service", serviceBack.getUrl());
        // The message type survives the round trip as its enum constant.
        assertEquals(MessageType.SERVICE, serviceBack.getMessageType());
    }

    @Test
    public void messagesAreEqualOnIdTypeDirectionAndTextAndStatusCodesMapBack() {
        BaseAiMessage sent = new BaseAiMessage("你好", MessageDirection.SEND, MessageType.TEXT);
        // Differs from sent only by the user image, yet is equal and hashes the same, as the
        // one-element set shows.
        BaseAiMessage same = new BaseAiMessage("你好", MessageDirection.SEND, MessageType.TEXT, "me.png");
        assertEquals(sent, same);
        assertEquals(1, new HashSet<>(Arrays.asList(sent, same)).size());
        // Direction and text each take part in equality.
        assertFalse(sent.equals(new BaseAiMessage("你好", MessageDirection.RECEIVE, MessageType.TEXT)));
        assertFalse(sent.equals(new BaseAiMessage("您好", MessageDirection.SEND, MessageType.TEXT)));
        // A null text compares unequal in both directions without throwing.
        BaseAiMessage audio = new BaseAiMessage(null, MessageDirection.SEND, MessageType.AUDIO);
        assertFalse(sent.equals(audio));
        assertFalse(audio.equals(sent));
        // Giving one side an id makes them unequal.
        same.setId("m2");
        assertFalse(sent.equals(same));

        // setValue maps a code back to a status: FAILED's own code gives FAILED, while 10 gives
        // SENDING and 99 gives SENT.
        assertEquals(SentStatus.FAILED, SentStatus.setValue(SentStatus.FAILED.getValue()));
        assertEquals(SentStatus.SENDING, SentStatus.setValue(10));
        assertEquals(SentStatus.SENT, SentStatus.setValue(99));
        // RECEIVE's code is 2.
        assertEquals(2, MessageDirection.RECEIVE.getValue());
    }
}
