/*
 * Groups nine named Ability entries into one protocol object, one field per feature: chat, photo,
 * image, visitor, follower, private_image, private_video, finger and dice. Each field has a plain
 * getter and setter with no added logic. Callers pick the entry for a feature and then read its
 * Ability fields for availability, tips and links. An entry that was never set stays null, so
 * callers must check for null before reading it.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class Abilities extends CoreProtocol {
    /**
     * Each field holds its own Ability and none is derived from another, so setting one never
     * changes the others.
     */
    private Ability chat;
    private Ability photo;
    private Ability image;
    private Ability visitor;
    private Ability follower;
    private Ability private_image;
    private Ability private_video;
    private Ability finger;
    private Ability dice;

    public Ability getChat() {
        return chat;
    }

    public void setChat(Ability chat) {
        this.chat = chat;
    }

    public Ability getPhoto() {
        return photo;
    }

    public void setPhoto(Ability photo) {
        this.photo = photo;
    }

    public Ability getImage() {
        return image;
    }

    public void setImage(Ability image) {
        this.image = image;
    }

    public Ability getVisitor() {
        return visitor;
    }

    public void setVisitor(Ability visitor) {
        this.visitor = visitor;
    }

    public Ability getFollower() {
        return follower;
    }

    public void setFollower(Ability follower) {
        this.follower = follower;
    }

    public Ability getPrivate_image() {
        return private_image;
    }

    public void setPrivate_image(Ability private_image) {
        this.private_image = private_image;
    }

    public Ability getPrivate_video() {
        return private_video;
    }

    public void setPrivate_video(Ability private_video) {
        this.private_video = private_video;
    }

    public Ability getFinger() {
        return finger;
    }

    public void setFinger(Ability finger) {
        this.finger = finger;
    }

    public Ability getDice() {
        return dice;
    }

    public void setDice(Ability dice) {
        this.dice = dice;
    }
}
