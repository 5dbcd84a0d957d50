-- Stand-in for the parking cloud (com.ellerix.cloudcenter): tables of parks, channels, regions, settings, screen/voice texts,
-- charge rules, ops users, alarms, down-send tasks and opening records, orders, payments,
-- month/VIP/stored-value cards, blacklist, inner vehicles, visitors and discounts; a table per domain class, columns = snake_case fields.
-- Not here: park_device, park_freespace and month_product (shared with the datacenter, defined in src/main/resources/schema.sql).
CREATE TABLE IF NOT EXISTS park (
    id BIGINT NOT NULL AUTO_INCREMENT,
    park_code VARCHAR(255),
    park_name VARCHAR(255),
    `key` VARCHAR(255),
    is_interior INT,
    total_park INT,
    switch_fee_time INT,
    province_name VARCHAR(255),
    group_pay_type VARCHAR(255),
    PRIMARY KEY (id), UNIQUE KEY (park_code)
);
CREATE TABLE IF NOT EXISTS park_config (
    park_id INT NOT NULL,
    data_collection INT,
    display_terminal INT DEFAULT 0,
    ledcard_type INT,
    tts_type INT,
    bill_precision INT DEFAULT 0,
    charge_version_num INT DEFAULT 0,
    freetime_status INT DEFAULT 0,
    is_filltime INT DEFAULT 0,
    isnotgetsmallchange INT DEFAULT 0,
    isfree_afterpay INT DEFAULT 0,
    overtime_bill_type INT DEFAULT 0,
    isallowfreetmonce INT DEFAULT 0,
    isfixedfees INT DEFAULT 0,
    fixedfeevalue INT DEFAULT 0,
    isrelease_freetm INT DEFAULT 0,
    isfree_specialcar INT DEFAULT 0,
    issup_abmanage INT DEFAULT 0,
    isupimage INT DEFAULT 0,
    is_visit INT DEFAULT 0,
    visit_ischarge INT DEFAULT 0,
    switch_type INT DEFAULT 0,
    switch_tm INT DEFAULT 0,
    is_epayment INT DEFAULT 0,
    e_payment VARCHAR(255),
    is_nosenpayment INT DEFAULT 0,
    no_sen_payment VARCHAR(255),
    moneyunit_type VARCHAR(255),
    is_cardcount INT DEFAULT 0,
    is_noplate_repeatenter INT DEFAULT 0,
    is_sync INT DEFAULT 0,
    dualcamera_time INT DEFAULT 0,
    dualcamera_enextime INT DEFAULT 0,
    is_special_park INT DEFAULT 0,
    enex_min_time INT DEFAULT 0,
    exen_min_time INT DEFAULT 0,
    is_full_forbidenter INT DEFAULT 0,
    is_full_forbid_month_enter INT DEFAULT 0,
    is_full_forbid_v_i_p_enter INT DEFAULT 0,
    is_full_forbid_reserv_enter INT DEFAULT 0,
    is_full_forbid_store_enter INT DEFAULT 0,
    full_emptynum INT DEFAULT 0,
    PRIMARY KEY (park_id)
);
CREATE TABLE IF NOT EXISTS park_inoutdevice (
    id BIGINT NOT NULL AUTO_INCREMENT,
    park_id BIGINT,
    region_id INT,
    inandout_code VARCHAR(255),
    inandout_name VARCHAR(255),
    inandout_type INT DEFAULT 0,
    is_master INT DEFAULT 0,
    status INT DEFAULT 0,
    cache_expires INT DEFAULT 0,
    is_fee INT DEFAULT 0,
    is_allow_tempcarrun INT DEFAULT 0,
    is_allow_nocardrun INT DEFAULT 0,
    is_allow_yellowcarrun INT DEFAULT 0,
    is_allow_newenergycarrun INT DEFAULT 0,
    is_allow_bluerun INT DEFAULT 0,
    is_allow_month_car INT DEFAULT 0,
    is_allow_vip_car INT DEFAULT 0,
    vip_car_type_id VARCHAR(255),
    is_allow_visit_car INT DEFAULT 0,
    is_allow_stored_car INT DEFAULT 0,
    is_allow_abcar INT DEFAULT 0,
    is_allow_back_car INT DEFAULT 0,
    is_allow_overtime_car INT DEFAULT 0,
    over_time_day INT DEFAULT 0,
    over_time_monthly_card INT DEFAULT 0,
    is_open_qrcodetype INT DEFAULT 0,
    is_open_vaguetype INT DEFAULT 0,
    vaguetype INT DEFAULT 0,
    PRIMARY KEY (id), KEY (park_id)
);
CREATE TABLE IF NOT EXISTS park_region (
    id BIGINT NOT NULL AUTO_INCREMENT,
    park_id BIGINT,
    region_code VARCHAR(255),
    region_name VARCHAR(255),
    region_type VARCHAR(255),
    region_park INT,
    father_relation_id BIGINT,
    status INT DEFAULT 0,
    PRIMARY KEY (id), KEY (park_id)
);
CREATE TABLE IF NOT EXISTS park_sign_plate (
    parking_code VARCHAR(255) NOT NULL,
    plate_num VARCHAR(255) NOT NULL,
    money_limit INT,
    PRIMARY KEY (parking_code, plate_num)
);
CREATE TABLE IF NOT EXISTS park_chargeconfig (
    park_id BIGINT NOT NULL,
    billtype INT,
    billtypecode VARCHAR(255) NOT NULL,
    billtypename VARCHAR(255),
    default_charge INT,
    status INT DEFAULT 0,
    PRIMARY KEY (park_id, billtypecode)
);
CREATE TABLE IF NOT EXISTS region_chargeconfig (
    park_id BIGINT,
    region_id BIGINT NOT NULL,
    license_plate_type INT NOT NULL,
    billtypecode VARCHAR(255),
    PRIMARY KEY (region_id, license_plate_type)
);
CREATE TABLE IF NOT EXISTS charge_naturalday (
    billtypecode VARCHAR(255) NOT NULL,
    billtypename VARCHAR(255),
    is_smallbigcar_set INT,
    billmethod INT,
    isspecialdaycharge INT,
    nowork_billmethod INT,
    freetime INT,
    daynightmaxfeeusing INT,
    daynightmaxfee DECIMAL(10,2),
    daynightmaxfee_big DECIMAL(10,2),
    PRIMARY KEY (billtypecode)
);
CREATE TABLE IF NOT EXISTS charge_daynight (
    billtypecode VARCHAR(255) NOT NULL,
    billtypename VARCHAR(255),
    is_smallbigcar_set INT,
    billmethodday INT,
    billmethodnight INT,
    freetime INT,
    daynightmaxfeeusing INT,
    daynightmaxfee DECIMAL(10,2),
    daynightmaxfee_big DECIMAL(10,2),
    daybegin INT,
    nightbegin INT,
    daymaxfeeusing INT,
    daymaxfee DECIMAL(10,2),
    daymaxfee_big DECIMAL(10,2),
    nightmaxfeeusing INT,
    nightmaxfee DECIMAL(10,2),
    nightmaxfee_big DECIMAL(10,2),
    PRIMARY KEY (billtypecode)
);
CREATE TABLE IF NOT EXISTS charge24charge (
    billtypecode VARCHAR(255) NOT NULL,
    billtypename VARCHAR(255),
    is_smallbigcar_set INT,
    freetime INT,
    daynightmaxfeeusing INT,
    daynightmaxfee DECIMAL(10,2),
    daynightmaxfee_big DECIMAL(10,2),
    division_time INT,
    is_over_time_set INT,
    feespantimestep INT,
    feespanratestep DECIMAL(10,2),
    feespanratestep_big DECIMAL(10,2),
    PRIMARY KEY (billtypecode)
);
CREATE TABLE IF NOT EXISTS charge24charge_set (
    billtypecode VARCHAR(255) NOT NULL,
    feespantime INT NOT NULL,
    feespanrate DECIMAL(10,2),
    feespanrate_big DECIMAL(10,2),
    PRIMARY KEY (billtypecode, feespantime)
);
CREATE TABLE IF NOT EXISTS charge_once (
    billtypecode VARCHAR(255) NOT NULL,
    day_type INT NOT NULL,
    isopenoncecharge INT,
    oncechargefee DECIMAL(10,2),
    oncechargefee_big DECIMAL(10,2),
    isopenother2 INT,
    time_frame INT,
    time_frame_oncefee DECIMAL(10,2),
    time_frame_oncefee_big DECIMAL(10,2),
    other_timeframe_oncefee DECIMAL(10,2),
    other_timeframe_oncefee_big DECIMAL(10,2),
    isattachoption INT,
    over_time INT,
    add_overnight_fee DECIMAL(10,2),
    add_overnight_fee_big DECIMAL(10,2),
    PRIMARY KEY (billtypecode, day_type)
);
CREATE TABLE IF NOT EXISTS charge_dyration (
    billtypecode VARCHAR(255),
    charge_type INT,
    day_type INT,
    is_over_time_set INT,
    over_time INT,
    start_time_module INT,
    end_time_module INT,
    feespantime INT,
    feespanrate DECIMAL(10,2),
    feespanrate_big DECIMAL(10,2),
    KEY (billtypecode, charge_type, day_type)
);
CREATE TABLE IF NOT EXISTS led (
    park_id BIGINT NOT NULL,
    display_type INT NOT NULL,
    content VARCHAR(255),
    led_color VARCHAR(255),
    PRIMARY KEY (park_id, display_type)
);
CREATE TABLE IF NOT EXISTS sound (
    park_id BIGINT NOT NULL,
    sound_type INT NOT NULL,
    content VARCHAR(255),
    PRIMARY KEY (park_id, sound_type)
);
CREATE TABLE IF NOT EXISTS ledsound_config (
    park_id BIGINT NOT NULL,
    led_black_car INT DEFAULT 0,
    led_qrcode_rule INT DEFAULT 0,
    led_remain_days_mc INT DEFAULT 0,
    led_expire_days_mc INT DEFAULT 0,
    led_expire_days_month INT DEFAULT 0,
    led_restore_default_time INT DEFAULT 0,
    volume_value INT DEFAULT 0,
    quiet_hours_switch INT DEFAULT 0,
    quiet_start_time VARCHAR(255),
    quiet_end_time VARCHAR(255),
    quiet_volume_value INT DEFAULT 0,
    limit_type INT DEFAULT 1,
    limit_drive_num1 VARCHAR(255),
    limit_drive_num2 VARCHAR(255),
    limit_drive_num3 VARCHAR(255),
    limit_drive_num4 VARCHAR(255),
    limit_drive_num5 VARCHAR(255),
    PRIMARY KEY (park_id)
);
CREATE TABLE IF NOT EXISTS special_led (
    park_id BIGINT NOT NULL,
    enter_month_vip VARCHAR(255),
    enter_tmp_special VARCHAR(255),
    enter_not_allow_tmp_run VARCHAR(255),
    enter_black_car VARCHAR(255),
    enter_not_allow_nocar_run VARCHAR(255),
    enter_no_parking_space VARCHAR(255),
    enter_month_expire VARCHAR(255),
    enter_multi_park_car VARCHAR(255),
    exit_open_gate VARCHAR(255),
    exit_no_enterinfo VARCHAR(255),
    exit_no_carplate VARCHAR(255),
    exit_pay VARCHAR(255),
    PRIMARY KEY (park_id)
);
CREATE TABLE IF NOT EXISTS lcd_config (
    park_id BIGINT NOT NULL,
    black_car INT DEFAULT 0,
    remain_days_mc INT DEFAULT 0,
    limit_type INT DEFAULT 1,
    limit_drive_num1 VARCHAR(255),
    limit_drive_num2 VARCHAR(255),
    limit_drive_num3 VARCHAR(255),
    limit_drive_num4 VARCHAR(255),
    limit_drive_num5 VARCHAR(255),
    PRIMARY KEY (park_id)
);
CREATE TABLE IF NOT EXISTS lcd_show (
    park_id BIGINT NOT NULL,
    display_type INT NOT NULL,
    content VARCHAR(255),
    PRIMARY KEY (park_id, display_type)
);
CREATE TABLE IF NOT EXISTS lcd_sound (
    park_id BIGINT NOT NULL,
    sound_type INT NOT NULL,
    content VARCHAR(255),
    PRIMARY KEY (park_id, sound_type)
);
CREATE TABLE IF NOT EXISTS lcd_tips (
    park_id BIGINT NOT NULL,
    enter_month_vip VARCHAR(255),
    enter_tmp_special VARCHAR(255),
    enter_not_allow_tmp_run VARCHAR(255),
    enter_black_car VARCHAR(255),
    enter_not_allow_nocar_run VARCHAR(255),
    enter_no_parking_space VARCHAR(255),
    enter_month_expire VARCHAR(255),
    enter_multi_park_car VARCHAR(255),
    exit_open_gate VARCHAR(255),
    exit_no_enterinfo VARCHAR(255),
    exit_no_carplate VARCHAR(255),
    exit_pay VARCHAR(255),
    PRIMARY KEY (park_id)
);
CREATE TABLE IF NOT EXISTS ops_user (
    park_id BIGINT,
    phone VARCHAR(255),
    KEY (park_id)
);
CREATE TABLE IF NOT EXISTS channel_alarm (
    park_id BIGINT,
    channel_code VARCHAR(255),
    alarm_type INT,
    status INT,
    KEY (park_id)
);
CREATE TABLE IF NOT EXISTS send_info (
    id BIGINT NOT NULL AUTO_INCREMENT,
    park_id BIGINT,
    service_id BIGINT,
    service_type INT,
    include VARCHAR(255),
    target_service INT,
    send_num INT DEFAULT 0,
    send_type INT DEFAULT 0,
    status INT DEFAULT 0,
    remark VARCHAR(255),
    next_fire_time INT,
    PRIMARY KEY (id), KEY (status, next_fire_time)
);
CREATE TABLE IF NOT EXISTS opening_record (
    record_type INT,
    park_code VARCHAR(255),
    plate_num VARCHAR(255),
    execute_time BIGINT,
    img_url VARCHAR(255),
    aisle_code VARCHAR(255),
    reason_type INT,
    sourcegate INT,
    order_num VARCHAR(255),
    KEY (park_code)
);

CREATE TABLE IF NOT EXISTS order_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_num VARCHAR(32) NOT NULL,
  local_order_num VARCHAR(64),
  park_id BIGINT NOT NULL,
  park_code VARCHAR(32),
  plate_num VARCHAR(32),
  type INT,
  car_type INT,
  car_desc VARCHAR(64),
  service_status INT NOT NULL DEFAULT 1,
  enter_time BIGINT,
  exit_time BIGINT,
  switch_time BIGINT,
  enter_channel_id VARCHAR(64),
  exit_channel_id VARCHAR(64),
  odd_status INT,
  total_amount DECIMAL(10,2),
  paid_amount DECIMAL(10,2),
  discount_amount DECIMAL(10,2),
  UNIQUE KEY uk_order_info_num (order_num),
  KEY idx_order_info_plate (park_id, plate_num, service_status)
);
CREATE TABLE IF NOT EXISTS order_pay (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT,
  order_num VARCHAR(32) NOT NULL,
  trade_no VARCHAR(64),
  pay_status INT,
  pay_way INT,
  pay_channel INT,
  pay_aisle INT,
  pay_terminal VARCHAR(64),
  channel_id VARCHAR(64),
  total_price DECIMAL(10,2),
  paid_price DECIMAL(10,2),
  discount_price DECIMAL(10,2),
  pay_time BIGINT,
  last_pay_time BIGINT,
  pay_date DATETIME,
  is_sync INT,
  KEY idx_order_pay_num (order_num),
  KEY idx_order_pay_park (park_id, pay_time)
);
CREATE TABLE IF NOT EXISTS order_enex_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_num VARCHAR(32),
  park_id BIGINT,
  record_type INT,
  plate_num VARCHAR(32),
  type INT,
  car_type INT,
  channel_id VARCHAR(64),
  enter_no VARCHAR(64),
  exit_no VARCHAR(64),
  image VARCHAR(512),
  enter_time BIGINT
);
CREATE TABLE IF NOT EXISTS order_discount (
  park_id BIGINT NOT NULL,
  trade_no VARCHAR(64) NOT NULL,
  discount_no VARCHAR(64) NOT NULL
);
CREATE TABLE IF NOT EXISTS discount_day (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  plate_num VARCHAR(32) NOT NULL,
  discount_no VARCHAR(64),
  start_time DATETIME NOT NULL,
  end_time DATETIME NOT NULL
);
CREATE TABLE IF NOT EXISTS month_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  product_id BIGINT,
  plate_num VARCHAR(255) NOT NULL,
  region_id VARCHAR(255),
  card_owner VARCHAR(64),
  plot_count INT NOT NULL DEFAULT 1,
  card_status INT NOT NULL DEFAULT 1,
  start_time DATETIME NOT NULL,
  end_time DATETIME NOT NULL
);
CREATE TABLE IF NOT EXISTS vip_type (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  name VARCHAR(64),
  type INT NOT NULL DEFAULT 1,
  amount VARCHAR(16),
  billtypecode VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS vip_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  vip_id INT NOT NULL,
  type_id INT NOT NULL,
  plate_num VARCHAR(255) NOT NULL,
  phone VARCHAR(32),
  oper_type INT NOT NULL DEFAULT 1,
  start_time DATETIME NOT NULL,
  end_time DATETIME NOT NULL
);
CREATE TABLE IF NOT EXISTS blacklist (
  id INT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  plate VARCHAR(32) NOT NULL,
  type INT NOT NULL DEFAULT 1,
  status INT NOT NULL DEFAULT 0,
  start_time DATETIME,
  end_time DATETIME
);
CREATE TABLE IF NOT EXISTS store_card (
  id INT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  balance DECIMAL(10,2) NOT NULL DEFAULT 0,
  start_time DATETIME NOT NULL,
  end_time DATETIME NOT NULL
);
CREATE TABLE IF NOT EXISTS store_card_plate (
  card_id INT NOT NULL,
  plate_num VARCHAR(32) NOT NULL
);
CREATE TABLE IF NOT EXISTS vehicle_plate (
  park_id BIGINT NOT NULL,
  plate_num VARCHAR(32) NOT NULL,
  status INT NOT NULL DEFAULT 1,
  start_time DATETIME,
  end_time DATETIME
);
CREATE TABLE IF NOT EXISTS park_visit (
  park_id BIGINT NOT NULL,
  plate_num VARCHAR(32) NOT NULL,
  start_time DATETIME NOT NULL,
  end_time DATETIME NOT NULL
);
