package com.arcsoft.closeli.database;

public class ContactDao {
}
