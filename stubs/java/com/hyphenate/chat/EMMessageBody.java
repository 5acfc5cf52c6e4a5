package com.hyphenate.chat;

// Replacement for the Hyphenate IM SDK's message body base type, written for this project.

public abstract class EMMessageBody {
}
