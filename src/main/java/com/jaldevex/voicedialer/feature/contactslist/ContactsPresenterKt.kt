package com.jaldevex.voicedialer.feature.contactslist
